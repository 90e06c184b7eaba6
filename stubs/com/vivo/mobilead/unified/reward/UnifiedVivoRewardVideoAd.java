// Stand-in for the vivo ad SDK, which is not served by any registry.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Handler;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdSupport;

// plays a 15 s "video" in a dialog; watching it to the end earns the reward
public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private final Handler handler = AdSupport.main();

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        if (!AdSupport.failWithoutPosition(params, listener::onAdFailed)) {
            handler.post(listener::onAdReady);
        }
    }

    public void showAd(Activity activity) {
        Runnable reward = listener::onRewardVerify;
        AdSupport.showDialog(activity, AdSupport.adView(activity, listener::onAdClick, null), () -> {
            listener.onAdShow();
            handler.postDelayed(reward, 15000);
        }, () -> {
            handler.removeCallbacks(reward);
            listener.onAdClose();
        });
    }
}
