package com.talroto.sdk.video.api;

import android.view.View;

public interface OnWkBannerAdListener {
    /** May come again each time the banner refreshes. */
    void onAdReady(View view);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int code, String msg);
}
