// Stand-in for the vivo ad SDK, which is not served by any registry.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Handler;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdSupport;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

// the ad in a dialog; the video variant plays a 3 s "video" there
public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private final Handler handler = AdSupport.main();
    private MediaListener media;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        media = mediaListener;
    }

    public void loadAd() {
        if (!AdSupport.failWithoutPosition(params, listener::onAdFailed)) {
            handler.post(listener::onAdReady);
        }
    }

    public void loadVideoAd() {
        if (!AdSupport.failWithoutPosition(params, listener::onAdFailed)) {
            handler.post(() -> {
                // Nothing is downloaded: onVideoCached runs at once, just before onAdReady, where
                // the vivo SDK first fetches a real video.
                media.onVideoCached();
                listener.onAdReady();
            });
        }
    }

    public void showAd() {
        AdSupport.showDialog(activity, AdSupport.adView(activity, listener::onAdClick, null),
                listener::onAdShow, listener::onAdClose);
    }

    public void showVideoAd(Activity activity) {
        if (activity.isFinishing()) {
            media.onVideoError(new VivoAdError(403, "activity is finishing"));
            return;
        }
        Runnable completion = media::onVideoCompletion;
        AdSupport.showDialog(activity, AdSupport.adView(activity, listener::onAdClick, null), () -> {
            listener.onAdShow();
            media.onVideoStart();
            handler.postDelayed(completion, 3000);
        }, () -> {
            handler.removeCallbacks(completion);
            listener.onAdClose();
        });
    }
}
