/*
 * Base class for one ad platform. The constructor loads placement ids from the SDKad_info asset
 * into config. Each public method passes its call to the matching protected abstract hook that a
 * subclass implements. Callers only use the public methods, so a step added there would apply to
 * every platform.
 */
package com.talroto.sdk.video.imp.base;

import android.app.Activity;
import android.content.Context;

import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkInitListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.mode.WkAdServerConfig;
import com.talroto.sdk.video.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

// One ad platform; its ids come from the app's ad settings (assets SDKad_info).
public abstract class PlatformAdCenter {
    /**
     * The field is initialized before the constructor body runs, so it is ready to fill below; it
     * is protected, so subclasses can read the loaded ids.
     */
    protected WkAdServerConfig config = new WkAdServerConfig();

    public PlatformAdCenter(Context context) {
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open("SDKad_info")) {
            // Properties.load on a stream reads ISO-8859-1, so values should be ASCII or escaped.
            p.load(in);
        } catch (IOException e) {
            Log.i("SDKad_info: " + e);
        }
        // These lines run even when the asset is missing; every id is then null, because
        // getProperty returns null for absent keys.
        config.setAppkey(p.getProperty("appkey"));
        config.setMediaId(p.getProperty("mediaId"));
        config.setSplashPosId(p.getProperty("splashPosId"));
        config.setBannerPosId(p.getProperty("bannerPosId"));
        config.setInterstitialPosId(p.getProperty("interstitialPosId"));
        config.setRewardPosId(p.getProperty("rewardPosId"));
        // Always logged at info level, because this Log has no on/off switch.
        Log.i("ad config: " + config);
    }

    public void initGGSDK(Activity activity, OnWkInitListener listener) {
        initTargetGGSDK(activity, listener);
    }

    public void showSplashAd(Activity activity, OnWkSplashAdListener listener) {
        showTargetSplashAd(activity, listener);
    }

    public void showBannerAd(Activity activity, OnWkBannerAdListener listener) {
        showTargetBannerAd(activity, listener);
    }

    public void showInterstitialAd(Activity activity, OnWkInerAdListener listener) {
        showTargetInterstitialAd(activity, listener);
    }

    public void showRewardVideoAd(Activity activity, OnWkRewardVideoListener listener) {
        showTargetRewardVideoAd(activity, listener);
    }

    /**
     * Hooks for the concrete platform; each receives the same activity and listener that the
     * caller passed.
     */
    protected abstract void initTargetGGSDK(Activity activity, OnWkInitListener listener);

    protected abstract void showTargetSplashAd(Activity activity, OnWkSplashAdListener listener);

    protected abstract void showTargetBannerAd(Activity activity, OnWkBannerAdListener listener);

    protected abstract void showTargetInterstitialAd(Activity activity, OnWkInerAdListener listener);

    protected abstract void showTargetRewardVideoAd(Activity activity, OnWkRewardVideoListener listener);
}
