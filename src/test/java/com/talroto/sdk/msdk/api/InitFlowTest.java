/*
 * Robolectric tests of the SDK's init path against the stub server. They cover consent, splash,
 * platform choice and device activation with retries. They also cover the policy dialog on its own
 * and refusals for an empty key, an unreachable server and an emulator. setUp gives each test a
 * started or reset server and cleared statics.
 */
package com.talroto.sdk.msdk.api;

import static com.talroto.sdk.TestSupport.count;
import static com.talroto.sdk.example.ExampleMain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.talroto.sdk.TestSupport;
import com.talroto.sdk.TestSupport.Heard;
import com.talroto.sdk.example.ExampleMain;
import com.talroto.sdk.example.GameActivity;
import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.module.views.SDKPrivacyPolicyDialog;
import com.talroto.sdk.msdk.module.views.SDKSplashDialog;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.server.SdkServerStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InitFlowTest {
    private SdkServerStub server;
    private final TalroToGameSDK sdk = TalroToGameSDK.getInstance();
    private final Heard heard = new Heard();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.resetSdk();
    }

    /**
     * True if any dialog shown so far in this test is of the given type, even one already
     * dismissed; this is how the splash is caught after it closes.
     */
    private static boolean shown(Class<? extends Dialog> type) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(type::isInstance);
    }

    private static void answerConsent(Activity activity, String button) throws InterruptedException {
        // The dialog appears only after the policy request returns, so the helper waits until it
        // is the latest dialog and showing before clicking.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SDKPrivacyPolicyDialog && ShadowDialog.getLatestDialog().isShowing());
        // Buttons are found by resource name, just as the dialog itself finds them.
        ShadowDialog.getLatestDialog().findViewById(LayoutUtil.getIdByName(button, "id", activity)).performClick();
    }

    @Test
    public void initRunsConsentSplashPlatformAndActivation() throws Exception {
        GameActivity activity = ExampleMain.play();

        // With default server answers, the test expects consent remembered, the splash shown, the
        // platform built, the app id read from the assets and the OAID sent as mdid on the init
        // request.
        assertTrue(activity.results.toString().startsWith("init onSuccess"));
        assertTrue(SDKDataConfig.getIsPolicy(activity));
        assertTrue(shown(SDKSplashDialog.class));
        assertTrue(BaseGameApi.sdkapi instanceof MSDKManager);
        assertEquals("1001", SDKDataConfig.getAppID(activity));
        String oaid = sdk.getOaid(activity);
        assertFalse(oaid.isEmpty());
        assertTrue(server.requests.stream().anyMatch(r -> "/sdk/init".equals(r.get("path")) && oaid.equals(r.get("mdid"))));
        // Activation may arrive after init reports, so the test waits for exactly one request
        // instead of asserting at once.
        waitFor(() -> count(server, "/device/init") == 1);
    }

    @Test
    public void noSplashWhenTheServerSaysSoAndSwitchedPlatformStillStarts() throws Exception {
        // These two init fields change the outcome: no splash appears, yet init still succeeds and
        // the platform is still MSDKManager.
        server.init.put("is_show_splash_img", "1");
        server.init.put("cdata", "1");
        GameActivity activity = ExampleMain.play();

        assertTrue(activity.results.toString().startsWith("init onSuccess"));
        assertFalse(shown(SDKSplashDialog.class));
        assertTrue(BaseGameApi.sdkapi instanceof MSDKManager);
        waitFor(() -> count(server, "/device/init") == 1);
    }

    @Test
    public void failedActivationIsRetriedThreeTimesAndReachesTheListener() throws Exception {
        // Every /device/init request now fails, so the SDK retries.
        server.deviceInitCode = 500;
        ExampleMain.play();
        // One first try plus three retries makes four requests.
        waitFor(() -> count(server, "/device/init") == 4);
        // The test advances the looper well past any retry delay and lets threads catch up; the
        // count must stay at four.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, count(server, "/device/init"));

        // Checks separately that the activation listener passes the failure code on unchanged.
        new DeviceActivateListener(sdk, heard).onFail(500, "activation failed");
        assertEquals("500", heard.last);
    }

    @Test
    public void showPolicyViewAsksOnceThenRemembersConsent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first call shows the dialog, and agreeing reports ok.
        sdk.showPolicyView(activity, "demo_app_key", heard);
        answerConsent(activity, "wk_policy_agree");
        waitFor(() -> "ok".equals(heard.last));

        Heard again = new Heard();
        // Consent is now stored, so the second call succeeds without a new dialog; only one dialog
        // was ever shown.
        sdk.showPolicyView(activity, "demo_app_key", again);
        waitFor(() -> "ok".equals(again.last));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refusedConsentFailsInitWith209AndPolicyViewWith212() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Refusing inside initSDK reports 209, while the standalone policy view reports the
        // dialog's own 212; a refusal stores no consent.
        sdk.initSDK(activity, heard);
        answerConsent(activity, "wk_policy_refuse");
        waitFor(() -> "209".equals(heard.last));

        Heard policy = new Heard();
        sdk.showPolicyView(activity, "demo_app_key", policy);
        answerConsent(activity, "wk_policy_refuse");
        waitFor(() -> "212".equals(policy.last));
        assertFalse(SDKDataConfig.getIsPolicy(activity));
    }

    @Test
    public void initRefusals() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty appkey is rejected with a toast.
        sdk.showPolicyView(activity, "", heard);
        assertEquals("appkey为空", ShadowToast.getTextOfLatestToast());

        // With the server down, init fails with 211.
        server.down = true;
        sdk.initSDK(activity, heard);
        waitFor(() -> "211".equals(heard.last));

        server.down = false;
        server.requests.clear();
        // An emulator fingerprint makes init show an alert and stop. The listener hears nothing
        // and no request is sent, even after the looper runs.
        ShadowBuild.setFingerprint("generic/sdk_gphone/emulator");
        Heard emulator = new Heard();
        sdk.initSDK(activity, emulator);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(emulator.last);
        assertTrue(server.requests.isEmpty());
    }
}
