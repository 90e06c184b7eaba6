/*
 * Holds six independent string settings: an app key, a media id, and one placement id for each of
 * four ad formats (splash, banner, interstitial, reward). Each value is stored and read through
 * its own getter and setter, which do no checking or conversion, so a field stays null until its
 * setter runs and keeps whatever value was last passed, empty or null included.
 */
package com.talroto.sdk.video.mode;

public class WkAdServerConfig {
    /**
     * Every setter stores its argument as given, with no trimming or validation, so callers must
     * enforce any format rules.
     */
    private String appkey;
    private String mediaId;
    /**
     * These four placement ids do not depend on one another, so a config may have only some of
     * them set.
     */
    private String splashPosId;
    private String bannerPosId;
    private String interstitialPosId;
    private String rewardPosId;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getSplashPosId() {
        return splashPosId;
    }

    public void setSplashPosId(String splashPosId) {
        this.splashPosId = splashPosId;
    }

    public String getBannerPosId() {
        return bannerPosId;
    }

    public void setBannerPosId(String bannerPosId) {
        this.bannerPosId = bannerPosId;
    }

    public String getInterstitialPosId() {
        return interstitialPosId;
    }

    public void setInterstitialPosId(String interstitialPosId) {
        this.interstitialPosId = interstitialPosId;
    }

    public String getRewardPosId() {
        return rewardPosId;
    }

    public void setRewardPosId(String rewardPosId) {
        this.rewardPosId = rewardPosId;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null instead of throwing, since string concatenation
        // renders null references that way; mediaId is printed ahead of appkey, unlike the
        // declaration order.
        return "WkAdServerConfig{" +
                "mediaId='" + mediaId + '\'' +
                ", appkey='" + appkey + '\'' +
                ", splashPosId='" + splashPosId + '\'' +
                ", bannerPosId='" + bannerPosId + '\'' +
                ", interstitialPosId='" + interstitialPosId + '\'' +
                ", rewardPosId='" + rewardPosId + '\'' +
                '}';
    }
}
