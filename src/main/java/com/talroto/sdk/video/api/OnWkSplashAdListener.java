/*
 * Splash callbacks: ready view, show, click, close, time over and failure.
 */
package com.talroto.sdk.video.api;

import android.view.View;

public interface OnWkSplashAdListener {
    void onAdReady(View view);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdTimeOver();

    void onAdFailed(int code, String msg);
}
