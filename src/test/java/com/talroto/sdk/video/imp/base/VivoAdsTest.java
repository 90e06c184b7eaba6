/*
 * Tests the ad calls a game makes for init, splash, banner, interstitial and reward video. Every
 * callback is recorded by name in a Game listener and compared as an ordered list. Time-based
 * behaviour, such as the splash countdown, banner refresh and reward play length, is driven by
 * idle, which advances Robolectric's clock by the given seconds instead of waiting. The private
 * platform field is read by reflection so tests can check or change its WkAdServerConfig.
 */
package com.talroto.sdk.video.imp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talroto.sdk.video.TalrotoGGSdk;
import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkInitListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.imp.VivoGGSDK;
import com.talroto.sdk.video.mode.WkAdServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// The game's ad calls through TalrotoGGSdk, VivoGGSDK and the vivo stand-in (package: config access).
@RunWith(RobolectricTestRunner.class)
public class VivoAdsTest {
    private final TalrotoGGSdk sdk = TalrotoGGSdk.getInstance();
    /**
     * Built in a field initializer, so JUnit's new instance per test gives every test its own
     * activity and Game.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Game game = new Game();

    private PlatformAdCenter platform() throws ReflectiveOperationException {
        Field field = TalrotoGGSdk.class.getDeclaredField("platform");
        field.setAccessible(true);
        return (PlatformAdCenter) field.get(sdk);
    }

    @Test
    public void appStartCreatesVivoPlatformFromTheAppsAdSettings() throws Exception {
        assertTrue(platform() instanceof VivoGGSDK);
        // The media id is read from the config the platform was created with; no test call sets it
        // first.
        assertEquals("demo_media_10001", platform().config.getMediaId());
    }

    @Test
    public void initSucceedsWithMediaIdAndFailsWithout() throws Exception {
        sdk.initGGSDK(activity, game);
        idle(0);
        platform().config.setMediaId("");
        sdk.initGGSDK(activity, game);
        // After the media id is set to "", init fails with code -1001 instead of answering
        // success.
        assertEquals(List.of("success", "fail -1001"), game.heard);
    }

    @Test
    public void splashClickThenSkipCloses_landscapeSplashTimesOver() {
        sdk.showSplashAd(activity, game);
        idle(0);
        // The splash view arrives through onAdReady. In portrait it is laid out vertically; show
        // is heard only after it is attached with setContentView.
        LinearLayout splash = (LinearLayout) game.view;
        assertEquals(LinearLayout.VERTICAL, splash.getOrientation());
        activity.setContentView(splash);
        idle(0);
        splash.getChildAt(0).performClick();
        // Child 0 reports a click and child 1 closes. idle(5) then confirms no "timeover" follows
        // a close.
        splash.getChildAt(1).performClick();
        idle(5);
        assertEquals(List.of("ready", "show", "click", "close"), game.heard);

        Game landscape = new Game();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        sdk.showSplashAd(activity, landscape);
        idle(0);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) landscape.view).getOrientation());
        activity.setContentView(landscape.view);
        idle(5);
        // Left unclicked, the landscape splash ends with "timeover" within 5 seconds.
        assertEquals(List.of("ready", "show", "timeover"), landscape.heard);
    }

    @Test
    public void bannerRefreshesUntilReplaced_closeRemovesIt() {
        sdk.showBannerAd(activity, game);
        idle(0);
        activity.setContentView(game.view);
        idle(0);
        ((ViewGroup) game.view).getChildAt(0).performClick();
        // A 30 second idle brings one refresh, heard as a second "ready".
        idle(30);
        assertEquals(List.of("ready", "show", "click", "ready"), game.heard);

        // the second banner destroys the first: only the second refreshes from now on
        Game second = new Game();
        sdk.showBannerAd(activity, second);
        // In 45 seconds the first banner hears nothing more, since it stays at 4 entries. The
        // second, not yet attached, is ready at 0 and refreshes once at 30, hence "ready",
        // "ready".
        idle(45);
        assertEquals(4, game.heard.size());
        ViewGroup banner = (ViewGroup) second.view;
        activity.setContentView(banner);
        idle(0);
        // Child 1 is the close control. After 60 more seconds no refresh follows, and the banner
        // has been removed from its parent.
        banner.getChildAt(1).performClick();
        idle(60);
        assertEquals(List.of("ready", "ready", "show", "close"), second.heard);
        assertNull(banner.getParent());
    }

    @Test
    public void interstitialShowsInDialog_clickThenDismissCloses() {
        sdk.showInterstitialAd(activity, game);
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        idle(0);
        assertEquals(List.of("show", "click", "close"), game.heard);
    }

    @Test
    public void rewardVideoRewardsWhenPlayedThrough() {
        sdk.showRewardVideoAd(activity, game);
        // 15 seconds of play are enough for "reward". Dismissing the dialog then gives "close".
        idle(15);
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
        assertEquals(List.of("show", "reward", "close"), game.heard);
    }

    @Test
    public void emptyPositionIdsFailWithTheSdkCode() throws Exception {
        WkAdServerConfig config = platform().config;
        config.setSplashPosId("");
        config.setBannerPosId("");
        config.setInterstitialPosId("");
        config.setRewardPosId("");
        sdk.showSplashAd(activity, game);
        sdk.showBannerAd(activity, game);
        sdk.showInterstitialAd(activity, game);
        sdk.showRewardVideoAd(activity, game);
        idle(0);
        // Each of the four calls fails with code 402 when its position id is empty.
        assertEquals(Collections.nCopies(4, "failed 402"), game.heard);
    }

    // runs what is due now, then what falls due in the next seconds
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // every callback the game hears, in order
    private static class Game implements OnWkInitListener, OnWkSplashAdListener, OnWkBannerAdListener,
            OnWkInerAdListener, OnWkRewardVideoListener {
        final List<String> heard = new ArrayList<>();
        /**
         * Replaced on every onAdReady, so after a banner refresh it holds the newest view.
         */
        View view;

        public void onSuccess(Bundle bundle) { heard.add("success"); }
        /**
         * Only the code is recorded and msg is ignored, so assertions compare codes alone.
         */
        public void onFail(int code, String msg) { heard.add("fail " + code); }
        public void onAdReady(View v) { view = v; heard.add("ready"); }
        public void onAdShow() { heard.add("show"); }
        public void onAdClick() { heard.add("click"); }
        public void onAdClose() { heard.add("close"); }
        public void onAdTimeOver() { heard.add("timeover"); }
        public void onAdReward(Bundle bundle) { heard.add("reward"); }
        public void onAdFailed(int code, String msg) { heard.add("failed " + code); }
    }
}
