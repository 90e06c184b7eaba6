package com.talroto.sdk.msdk.module.views;

import static com.talroto.sdk.example.ExampleMain.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.talroto.sdk.TestSupport;
import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.WebUtils;
import com.talroto.sdk.utils.FloatWindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class NoticePagesTest {
    private static final String PAGE = "https://pages.example/n";
    private Activity act;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Ids are resolved at runtime by name through LayoutUtil.getIdByName. The generic return type
     * lets callers take a View or a WebView without a cast.
     */
    private <T extends View> T view(Dialog d, String name) {
        return d.findViewById(LayoutUtil.getIdByName(name, "id", act));
    }

    private WebView web(Dialog d) {
        return view(d, "sim_webview_notice");
    }

    /**
     * Gives null when the WebView never loaded anything, which emptyUrlOpensWithoutPage relies on.
     */
    private String loaded(Dialog d) {
        return shadowOf(web(d)).getLastLoadedUrl();
    }

    @Test
    public void agreementPagesLoadAndClose() {
        SDKConstant.userUrl = PAGE + "/user";
        SDKConstant.policyUrl = PAGE + "/policy";
        // Type 1 loads SDKConstant.userUrl and type 2 loads policyUrl.
        TalroToGameSDK.getInstance().showAgreement(act, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(PAGE + "/user", loaded(d));
        View close = view(d, "sim_notice_dialog_close");
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(d.isShowing());

        TalroToGameSDK.getInstance().showAgreement(act, 2);
        d = ShadowDialog.getLatestDialog();
        assertEquals(PAGE + "/policy", loaded(d));
        // The agreement dialog is cancelable, so back closes it as the close button does.
        d.onBackPressed();
        assertFalse(d.isShowing());
    }

    @Test
    public void portalUrlsGetSessionParams() {
        String u = "https://portal-host.example/n";
        SDKDataConfig.setAppID(act, "a1");
        SDKDataConfig.setCCHID(act, "c1");
        LoginDataConfig.setLoginToken(act, "tk");
        // The params are built in the order WebUtils is expected to append them: appid, cchid,
        // dev, token, sversion and mdid, with the device id and MDID read back from SDKDataConfig.
        String params = "appid=a1&cchid=c1&dev=" + SDKDataConfig.getDeviceID(act)
                + "&token=tk&sversion=3.1.2&mdid=" + SDKDataConfig.getMDID(act);
        assertEquals(u + "?" + params, WebUtils.constructWebUrlParam(act, u));
        // An existing query is kept and the params follow after "&". The expected value also shows
        // the host match ignores letter case and accepts a subdomain.
        assertEquals("https://a.Portal-Host.example/n?x=1&" + params,
                WebUtils.constructWebUrlParam(act, "https://a.Portal-Host.example/n?x=1"));
        // A host that only ends with the same letters, such as "xportal-host.example", is returned
        // unchanged.
        assertEquals("https://xportal-host.example/n",
                WebUtils.constructWebUrlParam(act, "https://xportal-host.example/n"));

        WebUtils.toSdkUrl(act, u);
        // toSdkUrl is expected to start an ACTION_VIEW activity whose data is the same URL with
        // params, which is read from the application's shadow.
        var i = shadowOf(act.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(u + "?" + params, i.getDataString());
    }

    @Test
    public void notCancelableHidesCloseAndIgnoresBack() {
        // Passing false as the last argument hides the close button and makes back presses do
        // nothing.
        MSDKManager.showNoticeDialog(act, PAGE, false);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(d, "sim_notice_dialog_close").getVisibility());
        d.onBackPressed();
        assertTrue(d.isShowing());
    }

    @Test
    public void emptyUrlOpensWithoutPage() {
        MSDKManager.showNoticeDialog(act, "", true);
        Dialog d = ShadowDialog.getLatestDialog();
        // An empty URL still opens the dialog, but loads no page.
        assertTrue(d.isShowing());
        assertNull(loaded(d));
    }

    private SDKNoticeDialog.TalroToJsInterface bridge(Dialog d) {
        // The WebView exposes the bridge under the name "talrotoSDK". Tests call its methods
        // directly, as page script would.
        return (SDKNoticeDialog.TalroToJsInterface) shadowOf(web(d)).getJavascriptInterface("talrotoSDK");
    }

    @Test
    public void bridgeExitCopiesGiftCodeAndCloses() {
        // exit copies this gift code to the clipboard before closing the dialog.
        SDKConstant.popup_game_gift_code = "GIFT1";
        MSDKManager.showNoticeDialog(act, PAGE, true);
        Dialog d = ShadowDialog.getLatestDialog();
        bridge(d).exit();
        var c = act.getSystemService(ClipboardManager.class);
        assertEquals("GIFT1", c.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void bridgeGameEventReportsOnlyNonEmpty() throws Exception {
        var server = TestSupport.server();
        MSDKManager.showNoticeDialog(act, PAGE, true);
        var b = bridge(ShadowDialog.getLatestDialog());
        // An empty event must send nothing; only "lv_up" reaches the server.
        b.gameEvent("");
        b.gameEvent("lv_up");
        waitFor(() -> server.requests.stream().anyMatch(r -> "lv_up".equals(r.get("event"))));
        TestSupport.pause();
        // The count is taken only after "lv_up" has been seen and a pause, so exactly one
        // /event/report shows the empty event added none.
        assertEquals(1, TestSupport.count(server, "/event/report"));
    }

    @Test
    public void bridgeExitGameShowsExitDialog() {
        // exitGame runs with the SDK's mContext pointing at this activity. The main looper is then
        // idled so posted work runs before the AlertDialog is checked.
        TalroToGameSDK.getInstance().mContext = act;
        MSDKManager.showNoticeDialog(act, PAGE, true);
        bridge(ShadowDialog.getLatestDialog()).exitGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void notice2LoadsPageAndWindowCloseDismisses() {
        MSDKManager.showNoticeDialog2(act, PAGE, false);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SDKNoticeDialog2);
        assertEquals(PAGE, loaded(d));
        WebView w = web(d);
        // Closing the window from the page's chrome client must dismiss the dialog.
        shadowOf(w).getWebChromeClient().onCloseWindow(w);
        assertFalse(d.isShowing());
    }

    @Test
    public void notice2FullScreenMatchesParent() {
        MSDKManager.showNoticeDialog2(act, PAGE, true);
        var p = ShadowDialog.getLatestDialog().getWindow().getAttributes();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, which full screen mode must set for both
        // width and height.
        assertEquals(-1, p.width);
        assertEquals(-1, p.height);
    }

    @Test
    public void copyrightBannerShowsOnceAndGoes() {
        var wm = (ShadowWindowManagerImpl) shadowOf(act.getWindowManager());
        int before = wm.getViews().size();
        var f = FloatWindowManager.getInstance();
        // The manager from getInstance is shared, so finally removes the banner even when an
        // assertion fails, and the count must then drop back to before.
        try {
            f.startFloatView(act);
            // A second start must not add a second view: one banner only.
            f.startFloatView(act);
            assertEquals(before + 1, wm.getViews().size());
            View v = wm.getViews().get(before);
            assertEquals(LayoutUtil.getIdByName("copyright_bg2", "drawable", act),
                    shadowOf(v.getBackground()).getCreatedFromResId());
        } finally {
            f.onDestroyFloatView();
        }
        assertEquals(before, wm.getViews().size());
    }
}
