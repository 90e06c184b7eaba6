/*
 * Every level, debug included, prints under one tag and only while isShowLog is true. That flag
 * starts false, so nothing is logged until something sets it.
 */
package com.talroto.sdk.msdk.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "TalroToSDK";
    /** 由SDKmulti_info的debug开关决定 */
    public static boolean isShowLog = false;

    public static void i(String msg) {
        if (isShowLog) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (isShowLog) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isShowLog) {
            Log.e(TAG, msg);
        }
    }

    /** 含设备信息的日志，只在调试时输出 */
    public static void noDebug(String msg) {
        if (isShowLog) {
            Log.d(TAG, msg);
        }
    }
}
