/*
 * Single entry point for the game's ads. Every call passes straight to one PlatformAdCenter, which
 * is chosen and built in onApplicationCreate.
 */
package com.talroto.sdk.video;

import android.app.Activity;
import android.app.Application;

import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkInitListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.imp.VivoGGSDK;
import com.talroto.sdk.video.imp.base.PlatformAdCenter;

// The game's ad calls; they work once MidApplication has called onApplicationCreate.
public class TalrotoGGSdk {
    private static final TalrotoGGSdk INSTANCE = new TalrotoGGSdk();

    /**
     * Null until onApplicationCreate runs. Each ad method dereferences it, so that call must come
     * first.
     */
    private PlatformAdCenter platform;

    private TalrotoGGSdk() {}

    public static TalrotoGGSdk getInstance() {
        return INSTANCE;
    }

    public void onApplicationCreate(Application app) {
        // Building the platform reads the ad settings asset, so calling this again replaces the
        // platform and reads the settings anew.
        platform = new VivoGGSDK(app);
    }

    public void initGGSDK(Activity activity, OnWkInitListener listener) {
        // Ad requests and callbacks belong entirely to the platform; this class adds no checks or
        // state.
        platform.initGGSDK(activity, listener);
    }

    public void showSplashAd(Activity activity, OnWkSplashAdListener listener) {
        platform.showSplashAd(activity, listener);
    }

    public void showBannerAd(Activity activity, OnWkBannerAdListener listener) {
        platform.showBannerAd(activity, listener);
    }

    public void showInterstitialAd(Activity activity, OnWkInerAdListener listener) {
        platform.showInterstitialAd(activity, listener);
    }

    public void showRewardVideoAd(Activity activity, OnWkRewardVideoListener listener) {
        platform.showRewardVideoAd(activity, listener);
    }
}
