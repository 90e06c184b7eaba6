/*
 * Runs the example game end to end inside Robolectric, as a JUnit test that main can also launch
 * as a plain program. run starts the server, and then play drives GameActivity through three
 * waits. It waits for the consent dialog and clicks agree, then waits for the permission request
 * and grants it, then waits until the game's results text shows a login outcome. Every wait goes
 * through waitFor, which advances the main looper so that posted SDK callbacks and network replies
 * are delivered.
 */
package com.talroto.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.talroto.sdk.msdk.module.views.SDKPrivacyPolicyDialog;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.server.SdkServerStub;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the example game under Robolectric with the server stand-in running, answers the consent
 * dialog and the permission request as a user would, and prints each callback's result.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {

    public static void main(String[] args) {
        // JUnitCore runs the class with its RobolectricTestRunner annotation, so the Android
        // environment exists even when the code is launched from main.
        Result result = JUnitCore.runClasses(ExampleMain.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only when the test passed, so a script can check the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The server must be up before play, because the game's init and login requests go to the
        // serverUrl read from the same SDKgame_info file.
        startServer();
        play();
    }

    /** Starts (or resets) the server stand-in at the address that assets/SDKgame_info sets. */
    public static SdkServerStub startServer() throws IOException {
        return SdkServerStub.start(SDKUtils.readProperties(RuntimeEnvironment.getApplication(), "SDKgame_info").getProperty("serverUrl"));
    }

    /** Starts the game and answers as a user would, until the game has heard of login. */
    public static GameActivity play() throws InterruptedException {
        // setup() drives the Activity through create, start and resume, so onCreate has already
        // called initSDK when this returns.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SDKPrivacyPolicyDialog);
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("consent dialog shown, the user agrees");
        consent.findViewById(LayoutUtil.getIdByName("wk_policy_agree", "id", activity)).performClick();

        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        System.out.println("permission requested, the user allows: " + String.join(",", request.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Both "login onSuccess" and "login onFail" contain "login ", so play returns on either
        // outcome; if only init fails, the text never matches and waitFor throws when it runs out
        // of passes.
        waitFor(() -> activity.results.indexOf("login ") >= 0);
        return activity;
    }

    /** Runs the main looper, its clock included, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Each pass moves the looper clock 100 ms and runs due messages, which delivers
            // replies that FTHttpClient's worker threads posted to the main looper; the real 20 ms
            // sleep gives those threads time to post. 500 passes come to about 10 s of sleeping
            // and up to 50 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more because the loop also ends when the count runs out; the AssertionError
        // fails the test, so main exits 1.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
