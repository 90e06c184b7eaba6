/*
 * Reward video callbacks, from show and click through the reward to close or failure.
 */
package com.talroto.sdk.video.api;

import android.os.Bundle;

public interface OnWkRewardVideoListener {
    void onAdShow();

    void onAdClick();

    /** 视频播放完成，可发放奖励 */
    void onAdReward(Bundle bundle);

    void onAdClose();

    void onAdFailed(int code, String msg);
}
