/*
 * Helpers shared by the tests. They start the stub server, let real time and looper time pass
 * together, count requests, record listener answers and clear SDK statics left by earlier tests.
 */
package com.talroto.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.talroto.sdk.example.ExampleMain;
import com.talroto.sdk.msdk.api.BaseGameApi;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.server.SdkServerStub;

import java.io.IOException;
import java.time.Duration;

/** Shared set-up: the server stand-in and the SDK's static state between tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts (or resets) the server stand-in, as the example does. */
    public static SdkServerStub server() throws IOException {
        return ExampleMain.startServer();
    }

    /** Lets 600 ms pass, on the wall clock and on the main looper's. */
    public static void pause() throws InterruptedException {
        // The real sleep lets background request threads progress. Idling the shadow main looper
        // then runs posted work that falls due within 600 ms, such as delayed callbacks.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Counts the requests that the server stand-in received on a path. */
    public static long count(SdkServerStub server, String path) {
        // Synchronized on the list, so this read does not overlap writes made under the same lock.
        synchronized (server.requests) {
            return server.requests.stream().filter(r -> path.equals(r.get("path"))).count();
        }
    }

    /** Keeps what a listener heard last: "ok" with its bundle, or the failure code. */
    public static class Heard implements SDKResultListener {
        /**
         * volatile, so a test thread polling this field sees writes made on the callback's thread.
         */
        public volatile String last;
        public Bundle data;

        @Override
        public void onSuccess(Bundle data) {
            this.data = data;
            last = "ok";
        }

        @Override
        public void onFail(int code, String msg) {
            last = String.valueOf(code);
        }
    }

    /**
     * Forgets the platform and the switches that an earlier test left behind, and lets the 500 ms
     * in which login and pay ignore a repeated call pass.
     */
    public static void resetSdk() throws InterruptedException {
        pause();
        // Nulled so that each test starts with no platform, since tests assert which platform init
        // builds.
        BaseGameApi.sdkapi = null;
        BaseGameApi.initParams = null;
        SDKConstant.loginNoticeFlag = "";
        SDKConstant.popup_game_flag = "";
        SDKConstant.review_game_flag = "";
    }
}
