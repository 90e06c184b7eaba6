// Stand-in for the vivo ad SDK, which is not served by any registry.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdSupport;

// the ad and a skip button: side by side in landscape (orientation 2), stacked otherwise
public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private final Handler handler = AdSupport.main();
    private final Runnable timeOver = () -> end(false);
    private boolean over;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        if (AdSupport.failWithoutPosition(params, listener::onAdFailed)) {
            return;
        }
        handler.post(() -> {
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(params.getSplashOrientation() == 2 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            // once shown it counts down 5 s, unless skipped first
            root.addView(AdSupport.adView(activity, listener::onAdClick, () -> {
                listener.onAdShow();
                handler.postDelayed(timeOver, 5000);
            }));
            root.addView(AdSupport.button(activity, "跳过", () -> end(true)));
            listener.onAdReady(root);
        });
    }

    private void end(boolean skipped) {
        if (over) {
            return;
        }
        over = true;
        handler.removeCallbacks(timeOver);
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }
}
