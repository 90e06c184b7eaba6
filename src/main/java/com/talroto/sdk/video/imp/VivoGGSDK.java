/*
 * Connects the vivo mobile ad SDK to the hooks of PlatformAdCenter: SDK setup plus reward video,
 * splash, banner and interstitial ads. Each ad method reads its position id from the inherited
 * config, builds AdParams, and creates a vivo ad object whose listener passes vivo callbacks on to
 * the caller's listener, mostly one for one. It then calls loadAd, and the ad shows later from
 * inside the vivo callbacks. The three fields hold the latest banner, reward and interstitial ads
 * and are overwritten on each request.
 */
package com.talroto.sdk.video.imp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkInitListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.imp.base.PlatformAdCenter;
import com.talroto.sdk.video.utils.Log;

public class VivoGGSDK extends PlatformAdCenter {
    /**
     * Kept so that the next banner request can destroy this banner before making a new one.
     */
    private UnifiedVivoBannerAd vivoBannerAd;
    /**
     * Holds only the most recent reward ad, which this code never destroys.
     */
    private UnifiedVivoRewardVideoAd vivoRewardVideoAd;
    /**
     * Only the most recent interstitial, from either interstitial path, is kept here.
     */
    private UnifiedVivoInterstitialAd vivoInterstitialAd;

    public VivoGGSDK(Context context) {
        super(context);
    }

    @Override
    protected void initTargetGGSDK(Activity activity, OnWkInitListener listener) {
        // A null or empty media id reports -1001 to the listener and returns before any vivo SDK
        // call is made.
        if (TextUtils.isEmpty(config.getMediaId())) {
            listener.onFail(-1001, "vivo media 不存在。");
            return;
        }
        String mediaId = config.getMediaId();
        Log.i("mediaId:" + mediaId);
        // Debug is fixed to false, so the log line after the build always prints false.
        VAdConfig adConfig = new VAdConfig.Builder()
                .setMediaId(mediaId)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }

                    @Override
                    public VLocation getLocation() {
                        return super.getLocation();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public String getImei() {
                        return super.getImei();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }

                    @Override
                    public boolean isCanPersonalRecommend() {
                        return super.isCanPersonalRecommend();
                    }

                    @Override
                    public boolean isCanUseImsi() {
                        return super.isCanUseImsi();
                    }

                    @Override
                    public boolean isCanUseApplist() {
                        return super.isCanUseApplist();
                    }
                }).build();
        Log.i("当前vivo广告是否开启日志:" + adConfig.isDebug());
        // Uses the application context rather than the activity. On success the listener gets an
        // empty Bundle, and on failure it gets vivo's code and message unchanged.
        VivoAdManager.getInstance().init(activity.getApplication(), adConfig, new VInitCallback() {

            @Override
            public void suceess() {
                Log.i("vivo 广告初始化成功！！");
                listener.onSuccess(new Bundle());
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
                Log.i("vivo 广告初始化失败: code:" + vivoAdError.getCode() + ";error:" + vivoAdError.getMsg());
                listener.onFail(vivoAdError.getCode(), vivoAdError.getMsg());
            }
        });
    }

    @Override
    protected void showTargetRewardVideoAd(Activity activity, OnWkRewardVideoListener listener) {
        // The position id is passed to vivo as it is, with no emptiness check like the one in the
        // init path.
        String rewardPosId = config.getRewardPosId();
        AdParams adParams = new AdParams.Builder(rewardPosId)
                .setFloorPrice(-1)
                .build();


        // The ad is kept before loadAd runs, so onAdReady finds it set and shows it at once; one
        // call both loads and shows. A second call replaces the field without destroying the
        // earlier ad, and each ready callback shows its own ad.
        final UnifiedVivoRewardVideoAd[] rewardAd = new UnifiedVivoRewardVideoAd[1];
        vivoRewardVideoAd = rewardAd[0] = new UnifiedVivoRewardVideoAd(activity, adParams, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                Log.i("---------onAdReady---------");
                // Shows the ad that this listener belongs to, not the field that a later call
                // may have replaced.
                if (rewardAd[0] != null) {
                    rewardAd[0].showAd(activity);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.i("---------onAdFailed:" + vivoAdError.getCode() + ";msg:" + vivoAdError.getMsg());
                // After a load failure onAdReady never fires, so no show is attempted and the
                // caller only sees this failure.
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdShow() {

                listener.onAdShow();
            }

            @Override
            public void onAdClose() {

                listener.onAdClose();
            }

            @Override
            public void onRewardVerify() {
                // Reward verification becomes onAdReward with an empty Bundle, so the caller gets
                // no reward details from vivo.
                listener.onAdReward(new Bundle());
            }
        });
        vivoRewardVideoAd.loadAd();
    }


    @Override
    protected void showTargetSplashAd(Activity activity, OnWkSplashAdListener listener) {
        String splashPosId = config.getSplashPosId();
        // Only the exact value SCREEN_ORIENTATION_LANDSCAPE counts. For example, an activity set
        // to sensorLandscape or reverseLandscape is treated as portrait and requests orientation
        // 1.
        boolean isLandscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // splash orientation: 2 for landscape activities, 1 otherwise
        AdParams adParams = new AdParams.Builder(splashPosId)
                .setFetchTimeout(3000)
                .setSplashOrientation(isLandscape ? 2 : 1)
                .build();
        // Unlike the reward and interstitial paths, nothing is shown here. The ready splash view
        // goes to the caller's onAdReady, and the caller decides where to put it.
        UnifiedVivoSplashAdListener unifiedVivoSplashAdListener = new UnifiedVivoSplashAdListener() {

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdReady(View view) {
                listener.onAdReady(view);
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdSkip() {
                // A skip is reported as onAdClose, while the countdown ending is reported
                // separately as onAdTimeOver, so the caller gets onAdClose only for a skip.
                listener.onAdClose();
            }

            @Override
            public void onAdTimeOver() {
                listener.onAdTimeOver();
            }
        };
        // The splash ad lives only in this local variable and is not stored in a field, so this
        // class keeps no later handle to it.
        UnifiedVivoSplashAd splashAd = new UnifiedVivoSplashAd(activity, unifiedVivoSplashAdListener, adParams);
        splashAd.loadAd();
    }

    @Override
    protected void showTargetBannerAd(Activity activity, OnWkBannerAdListener listener) {
        String bannerPosId = config.getBannerPosId();
        // The banner refreshes every 30 seconds while it lives, so onAdShow and onAdReady may
        // reach the listener more than once for one request.
        AdParams adParams = new AdParams.Builder(bannerPosId).setRefreshIntervalSeconds(30).build();
        // Destroying the previous banner first means each instance has at most one banner loading
        // and refreshing.
        if (vivoBannerAd != null) {
            vivoBannerAd.destroy();
        }
        vivoBannerAd = new UnifiedVivoBannerAd(activity, adParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdReady(View view) {
                Log.i("vivo banner广告接收完毕");
                // The banner view is not attached here. The caller receives it and places it in
                // its own layout.
                listener.onAdReady(view);
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdClose() {
                // After close, the field still refers to this banner until the next banner request
                // destroys it.
                listener.onAdClose();
            }
        });
        vivoBannerAd.loadAd();
    }

    @Override
    protected void showTargetInterstitialAd(Activity activity, OnWkInerAdListener listener) {
        // Interstitial requests go through the image path, which shows with showAd.
        showImageIntersAd(activity, listener);
    }

    private void showImageIntersAd(Activity activity, OnWkInerAdListener listener) {
        // Uses the same interstitial position id as the video path.
        String interstitialPosId = config.getInterstitialPosId();
        AdParams adParams = new AdParams.Builder(interstitialPosId).build();
        // The one-element array lets the anonymous listener read the ad that is created after the
        // listener itself. The array is filled before loadAd runs, so onAdReady finds it set.
        final UnifiedVivoInterstitialAd[] intersAd = new UnifiedVivoInterstitialAd[1];
        UnifiedVivoInterstitialAdListener adListener = new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                // Shows the ad owned by this listener rather than the shared field, which a later
                // request may already have replaced.
                if (intersAd[0] != null) {
                    intersAd[0].showAd();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }
        };
        // Kept before loadAd so the ready callback finds its own ad set. Each call overwrites the
        // previous interstitial in the field.
        vivoInterstitialAd = intersAd[0] = new UnifiedVivoInterstitialAd(activity, adParams, adListener);
        vivoInterstitialAd.loadAd();
    }

    private void showInnerVideoAd(Activity activity, OnWkInerAdListener listener) {
        // Uses the same position id and the same listener mapping as the image path. It differs in
        // showing with showVideoAd(activity) and loading with loadVideoAd.
        String interstitialPosId = config.getInterstitialPosId();
        AdParams adParams = new AdParams.Builder(interstitialPosId).build();
        final UnifiedVivoInterstitialAd[] intersAd = new UnifiedVivoInterstitialAd[1];
        UnifiedVivoInterstitialAdListener adListener = new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                if (intersAd[0] != null) {
                    // Video interstitials need the activity to show, unlike the image showAd call.
                    intersAd[0].showVideoAd(activity);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }
        };
        // The ad is stored in the array before the media listener is set and loading starts, so
        // the ready callback always finds it.
        vivoInterstitialAd = intersAd[0] = new UnifiedVivoInterstitialAd(activity, adParams, adListener);
        //设置视频播放相关的监听
        vivoInterstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoCompletion() {
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                // Playback errors reuse the load-failure callback with vivo's own code and
                // message.
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onVideoCached() {
            }
        });
        //加载广告
        vivoInterstitialAd.loadVideoAd();
    }

}
