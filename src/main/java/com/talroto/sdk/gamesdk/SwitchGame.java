/*
 * Lazily built singleton whose createGameSdk returns a new MSDKManager on each call and reports
 * init success to the listener afterwards.
 */
package com.talroto.sdk.gamesdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talroto.sdk.msdk.api.GameSDKInterface;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.module.MSDKManager;

/**
 * 创建平台SDK，本包中的平台为SDK自己的平台（MSDKManager）
 */
public class SwitchGame {
    private static SwitchGame instance;

    public static synchronized SwitchGame getInstance() {
        if (instance == null) {
            instance = new SwitchGame();
        }
        return instance;
    }

    public GameSDKInterface createGameSdk(Context context, InitParams initParams, SDKResultListener listener) {
        // context and initParams are not passed on, and every call builds a separate MSDKManager
        // with its own state.
        MSDKManager platform = new MSDKManager();
        // 先返回平台对象，再回调成功，游戏收到回调时sdkapi已经赋值
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(new Bundle()));
        // The success post waits in the main looper's queue, so it runs only after this return and
        // after the current main-thread message finishes.
        return platform;
    }
}
