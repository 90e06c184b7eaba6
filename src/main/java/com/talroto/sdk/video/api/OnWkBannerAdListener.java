/*
 * Banner callbacks: the ad view when ready, then show, click, close or failure.
 */
package com.talroto.sdk.video.api;

import android.view.View;

public interface OnWkBannerAdListener {
    void onAdReady(View view);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int code, String msg);
}
