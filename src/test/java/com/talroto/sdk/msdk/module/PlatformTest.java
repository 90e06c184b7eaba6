/*
 * Runs the game SDK end to end under Robolectric against the local HTTP server SdkServerStub,
 * covering login, pay, logout, exit, notice pages, role reports and lifecycle forwarding. Each
 * test plays the example game or calls TalroToGameSDK directly and records the listener's answers
 * in Heard objects. It then checks those answers together with saved login data, toasts, dialogs
 * and the requests the server received. Answers that arrive on other threads are awaited with
 * waitFor on a condition rather than asserted straight after the call.
 */
package com.talroto.sdk.msdk.module;

import static com.talroto.sdk.TestSupport.count;
import static com.talroto.sdk.TestSupport.pause;
import static com.talroto.sdk.example.ExampleMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.talroto.sdk.TestSupport;
import com.talroto.sdk.TestSupport.Heard;
import com.talroto.sdk.example.ExampleMain;
import com.talroto.sdk.example.GameActivity;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.api.BaseGameApi;
import com.talroto.sdk.msdk.api.GameSDKInterface;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.module.login.MLoginHandle;
import com.talroto.sdk.msdk.module.views.SDKNoticeDialog;
import com.talroto.sdk.msdk.module.views.SDKNoticeDialog2;
import com.talroto.server.SdkServerStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * Set in setUp from TestSupport.server(); tests put values into its init and popup maps before
     * playing, because those maps become the init and login answers' data.
     */
    private SdkServerStub server;
    /**
     * The instance from getInstance is kept across tests, so setUp calls TestSupport.resetSdk
     * before each one.
     */
    private final TalroToGameSDK sdk = TalroToGameSDK.getInstance();
    /**
     * Listener for tests that need only one answer; last holds the most recent code or result
     * string and data holds the answer's bundle.
     */
    private final Heard heard = new Heard();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.resetSdk();
    }

    /**
     * Only the cp order id varies. SdkServerStub's /pay/order compares it against the ids passed
     * to markPaid, so the id alone decides a paid or unpaid answer.
     */
    private static MPayInfo order(String cpOrderId) {
        MPayInfo order = new MPayInfo();
        order.setCpOrderId(cpOrderId);
        order.setProductName("60钻石");
        order.setAmount(600);
        return order;
    }

    /**
     * A first login must save the account file with a uname starting "tr", e.g. "tr10001" for the
     * first new device the server sees. A second login for the same device must keep the same
     * uinfo while issuing a fresh token, because the server makes a new random token on every
     * login.
     */
    @Test
    public void loginSavesTheDeviceAccountAndASecondLoginGetsTheSameOne() throws Exception {
        GameActivity activity = ExampleMain.play();
        String first = activity.results.toString();
        assertTrue(first, first.contains("login_token=" + LoginDataConfig.getLoginToken(activity)));
        assertTrue(first, first.contains("appid=1001") && first.contains("cchid=1") && first.contains("app_cch_id=1001001"));
        String uinfo = LoginDataConfig.getLoginUinfo(activity);
        // The accounts file is read straight from the activity's files directory, so the check
        // does not depend on any SDK getter.
        String accounts = new String(Files.readAllBytes(new File(activity.getFilesDir(), "talroto_accounts").toPath()));
        assertTrue(accounts, accounts.contains("\"uname\":\"tr"));

        pause();
        Heard again = new Heard();
        Heard repeated = new Heard();
        // Two logins are started back to back without waiting. Only the first is expected to
        // answer.
        sdk.login(activity, again);
        sdk.login(activity, repeated);
        waitFor(() -> again.last != null);
        assertEquals(uinfo, LoginDataConfig.getLoginUinfo(activity));
        assertNotEquals(first, again.data.getString("login_token"));
        // At the moment the first login has answered, the overlapping second one has heard nothing
        // at all.
        assertNull(repeated.last);
    }

    /**
     * Before the SDK is initialised, pay answers "209" and login answers "207". Both are asserted
     * with no wait, so these answers must be delivered synchronously.
     */
    @Test
    public void callsBeforeInitAndFailedLoginAnswers() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).get();
        sdk.pay(activity, order("o1"), heard);
        assertEquals("209", heard.last);
        sdk.login(activity, heard);
        assertEquals("207", heard.last);

        Heard failed = new Heard();
        // A non-200 answer fails the login with "207" and shows the answer's message as a toast.
        MLoginHandle.loginData(activity, new ResponseData(403, "账号已冻结", ""), failed, null);
        assertEquals("207", failed.last);
        assertEquals("账号已冻结", ShadowToast.getTextOfLatestToast());
        // failed is replaced inline so the second check cannot pass on the "207" left by the
        // first; a 200 answer whose data is an empty object still fails.
        MLoginHandle.loginData(activity, new ResponseData(200, "ok", "{}"), failed = new Heard(), null);
        assertEquals("207", failed.last);
    }

    @Test
    public void noticePagesThatInitAndLoginAnswersSwitchOn() throws Exception {
        // These pairs are added to the init map on top of the two entries SdkServerStub.reset puts
        // in, and must be set before play so the init answer carries them.
        server.init.put("login_notice_flag", "1");
        server.init.put("login_notice_url", "http://127.0.0.1/notice");
        server.init.put("popup_game_flag", "1");
        server.init.put("popup_game_url", "http://127.0.0.1/game");
        server.init.put("review_game_flag", "1");
        server.init.put("review_game_url", "http://127.0.0.1/review");
        // A non-empty popup map makes the server's login answer include a "popup" object; an empty
        // map leaves it out.
        server.popup.put("flag", "1");
        server.popup.put("url", "http://127.0.0.1/popup");
        server.popup.put("show_type", "1");
        GameActivity activity = ExampleMain.play();

        // Three SDKNoticeDialog instances are expected, one for each flag/url pair switched on in
        // the init answer, and the last dialog shown must be an SDKNoticeDialog2.
        assertEquals(3, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SDKNoticeDialog).count());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SDKNoticeDialog2);
        assertTrue(SDKDataConfig.getIsShowPopupGame(activity));
    }

    @Test
    public void payLogoutAndExitAfterLogin() throws Exception {
        GameActivity activity = ExampleMain.play();
        pause();
        // "o2" was never marked paid, so the server answers 402 "order unpaid", which the listener
        // hears as "402".
        sdk.pay(activity, order("o2"), heard);
        waitFor(() -> "402".equals(heard.last));
        pause();
        // Marking "o3" paid makes the server answer 200 with order_id "T" + "o3" = "To3".
        server.markPaid("o3");
        Heard paid = new Heard();
        sdk.pay(activity, order("o3"), paid);
        waitFor(() -> "ok".equals(paid.last));
        assertEquals("To3", paid.data.getString("order_id"));

        Heard logout = new Heard();
        sdk.logout(activity, logout);
        waitFor(() -> "ok".equals(logout.last));
        assertEquals("", LoginDataConfig.getLoginToken(activity));

        // Logout has already emptied the token, so one is set again to show that confirmed exit
        // also clears it.
        LoginDataConfig.setLoginToken(activity, "token");
        Heard exit = new Heard();
        sdk.exit(activity, exit);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Exit answers only after the alert dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "ok".equals(exit.last));
        assertEquals("", LoginDataConfig.getLoginToken(activity));

        // With platform exit switched off, exit still shows the dialog. Pressing the negative
        // button must leave the listener without an answer.
        BaseGameApi.initParams.setUsePlatformExit(0);
        Heard stay = new Heard();
        sdk.exit(activity, stay);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pause();
        assertNull(stay.last);
    }

    @Test
    public void roleReportsAndBackToLoginListenerReachThePlatform() throws Exception {
        // The listener is set before play, and the check reads the private field of the manager
        // held in BaseGameApi.sdkapi by reflection.
        Heard backToLogin = new Heard();
        sdk.setBackToLoginListener(backToLogin);
        GameActivity activity = ExampleMain.play();
        Field field = MSDKManager.class.getDeclaredField("backToLoginListener");
        field.setAccessible(true);
        assertSame(backToLogin, field.get(BaseGameApi.sdkapi));

        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "r1");
        sdk.enterGameInfo(activity, role);
        sdk.createRoleInfo(activity, role);
        sdk.upgradeRoleInfo(activity, role);
        // The same map is reused, so each put overwrites the previous action.
        role.put("action", "up_level");
        sdk.subMitRoleInfo(activity, role);
        role.put("action", "delete");
        sdk.subMitRoleInfo(activity, role);
        // A submit with action "delete" is refused with a toast and sends no report.
        assertEquals("角色上报类型不正确，请联系CP检查！！", ShadowToast.getTextOfLatestToast());
        // Enter, create, upgrade and the "up_level" submit make four /role/report requests.
        waitFor(() -> count(server, "/role/report") == 4);
        List<String> types = new ArrayList<>();
        server.requests.stream().filter(r -> "/role/report".equals(r.get("path"))).forEach(r -> types.add(r.get("type")));
        // The server handles requests on a cached thread pool, so arrival order can vary and the
        // types are sorted before comparing; upgradeRoleInfo reports as "up_level".
        types.sort(null);
        assertEquals("[create, enter, up_level, up_level]", types.toString());
    }

    @Test
    public void theActivityForwardsLifecycleAndResultsToThePlatform() {
        List<String> calls = new ArrayList<>();
        // Installed before the activity is built so every forwarded call lands on the proxy. The
        // handler returns null for every call after recording the method name.
        BaseGameApi.sdkapi = (GameSDKInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{GameSDKInterface.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        // setup drives create, start and resume. Only onStart and onResume are expected from it,
        // so create is not forwarded through GameSDKInterface.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        Intent pick = new Intent("pick");
        controller.get().startActivityForResult(pick, 1);
        shadowOf(controller.get()).receiveResult(pick, 0, null);
        controller.get().onRequestPermissionsResult(2, new String[0], new int[0]);
        // restart is followed by a second start, which is why onStart appears twice in the
        // expected list.
        controller.newIntent(new Intent()).pause().stop().restart().destroy();
        assertEquals("[onStart, onResume, onActivityResult, onRequestPermissionsResult, onNewIntent, onPause, onStop,"
                + " onRestart, onStart, onDestroy]", calls.toString());
    }
}
