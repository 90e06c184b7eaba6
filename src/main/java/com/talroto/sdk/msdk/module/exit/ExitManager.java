/*
 * Shows a modal quit confirmation and reports the choice to the given listener. Quitting gives
 * onSuccess with an empty Bundle, and cancelling gives onFail with code 213.
 */
package com.talroto.sdk.msdk.module.exit;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;

/**
 * SDK的退出确认弹窗
 */
public class ExitManager {
    private static ExitManager instance;

    public static synchronized ExitManager getInstance() {
        if (instance == null) {
            instance = new ExitManager();
        }
        return instance;
    }

    public void showExitDialog(Context context, SDKResultListener listener) {
        // The dialog is not cancelable, so back or an outside tap cannot close it without one of
        // the two answers reaching the listener.
        new AlertDialog.Builder(context)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> listener.onSuccess(new Bundle()))
                .setNegativeButton("取消", (dialog, which) -> listener.onFail(213, "取消退出"))
                .show();
    }
}
