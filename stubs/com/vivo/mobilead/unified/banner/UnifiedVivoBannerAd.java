// Stand-in for the vivo ad SDK, which is not served by any registry.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdSupport;

// hands a new banner view every refresh interval until closed or destroyed
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private final Handler handler = AdSupport.main();
    private final Runnable deliver = this::deliver;
    private boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        if (!AdSupport.failWithoutPosition(params, listener::onAdFailed)) {
            handler.post(deliver);
        }
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(deliver);
    }

    private void deliver() {
        if (destroyed) {
            return;
        }
        // Builds the banner locally, an ad button and a close button, where the vivo SDK loads an
        // ad from its service; nothing fails after the position check.
        LinearLayout banner = new LinearLayout(activity);
        banner.addView(AdSupport.adView(activity, listener::onAdClick, listener::onAdShow));
        banner.addView(AdSupport.button(activity, "×", () -> {
            destroy();
            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            listener.onAdClose();
        }));
        if (params.getRefreshIntervalSeconds() > 0) {
            handler.postDelayed(deliver, params.getRefreshIntervalSeconds() * 1000L);
        }
        listener.onAdReady(banner);
    }
}
