/*
 * Interstitial callbacks for show, click, close and failure with a code.
 */
package com.talroto.sdk.video.api;

public interface OnWkInerAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int code, String msg);
}
