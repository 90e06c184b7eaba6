/*
 * Info logging under a fixed tag, always on, unlike LogUtil.
 */
package com.talroto.sdk.video.utils;

public final class Log {
    private static final String TAG = "TalrotoGG";

    private Log() {}

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
}
