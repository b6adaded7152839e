/*
 * Tests the ad agent and its four item kinds through HostTestCase's activity: splash, banner,
 * interstitial and reward video. It asserts on the callbacks gathered in heard. Most cases call
 * load or show and then idle the main looper, since many callbacks are posted to it. The splash
 * cases also drive SPActivity with Robolectric controllers and move the looper clock forward to
 * reach its close timer.
 */
package com.ly.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import com.huawei.openalliance.ad.SPActivity;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.ly.child.BaseAdAgent;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSourceParam;
import com.ly.child.ads.BaseAdItem;
import com.ly.example.HostExample;
import com.ly.plugins.aa.HuaweiAdsAgent;
import com.ly.plugins.aa.huawei.SplashAdItem;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class HuaweiAdsAgentTest extends HostTestCase {
    private static BaseAdAgent ads() {
        return HuaweiAdsAgent.getInstance();
    }

    private AdError error(String event) {
        // Reads the AdError passed as the first argument of the latest such callback.
        return (AdError) last(event)[0];
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void agentInitsAndLoadsTheAdSource() {
        // Clearing the HiAd singleton makes the log level and the user-info flag asserted below
        // come from this init alone.
        ReflectionHelpers.setStaticField(HiAd.class, "sInstance", null);
        ads().init(activity);
        ads().loadAdSource(activity, new AdSourceParam());
        assertEquals(1, count("HuaweiAdsAgent.onInitSuccess"));
        assertEquals(1, count("HuaweiAdsAgent.onAdSourceLoadSuccess"));
        assertEquals(Log.DEBUG, HiAd.getInstance(activity).getLogLevel());
        assertTrue(HiAd.getInstance(activity).isUserInfoEnabled());
        assertEquals(Arrays.asList("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION"), ads().getOptionalPermissionList());

        int sdk = Build.VERSION.SDK_INT;
        // With SDK_INT forced to 18, the second init reports onInitFail. The real value is put
        // back in finally so later tests see it even if init throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            ads().init(activity);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(1, count("HuaweiAdsAgent.onInitFail"));
    }

    @Test
    public void splashShowsInItsActivityAndClosesAfterItsTime() {
        BaseAdItem item = ads().createSplashAd(new AdParam("splash-1"));
        item.load(activity);
        assertEquals(1, count("SplashAdItem.onLoadSuccess"));
        item.show(activity);
        // Peek rather than get leaves the intent queued for HostExample.startSplash further down.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        assertEquals(SPActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(((SplashAdItem) item).getId(), started.getIntExtra("id", -1));
        // The intent carries the item's id and orientation 0; splashBranches shows that an id
        // matching no item makes SPActivity finish at once.
        assertEquals(0, started.getIntExtra("orientation", -1));

        ActivityController<SPActivity> splashController = HostExample.startSplash(activity);
        SPActivity splash = splashController.get();
        assertTrue(splash.getRootView().getChildAt(0) instanceof PPSSplashView);
        // The show success is posted, so it is counted only after idling.
        idle();
        assertEquals(1, count("SplashAdItem.onShowSuccess"));
        // Worked timing: still open 2900 ms after the show and finishing by 3100 ms, so the close
        // timer falls between the two. onClosed comes only once the controller destroys the
        // activity.
        idleFor(2900);
        assertFalse(splash.isFinishing());
        idleFor(200);
        assertTrue(splash.isFinishing());
        splashController.pause().stop().destroy();
        assertEquals(1, count("SplashAdItem.onClosed"));
    }

    @Test
    public void splashCloseWaitsWhilePausedAndTheLoadClearsTheTimeout() {
        ads().createSplashAd(new AdParam("splash-2")).show(activity);
        ActivityController<SPActivity> splash = HostExample.startSplash(activity);
        idle();
        // While paused, even 6000 ms of looper time does not finish the splash; the resume then
        // finishes it at once.
        splash.pause();
        idleFor(6000);
        assertFalse(splash.get().isFinishing());
        splash.resume();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void splashBranches() {
        ads().createSplashAd(new AdParam("splash-3")).show(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<SPActivity> first = Robolectric.buildActivity(SPActivity.class, intent).setup();
        // The back key is consumed, so onKeyDown returns true.
        assertTrue(first.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // A second activity built from the same intent finishes during create, as does one whose
        // id 9999 matches no item.
        SPActivity repeated = Robolectric.buildActivity(SPActivity.class, intent).create().get();
        assertTrue(repeated.isFinishing());
        SPActivity unknown = Robolectric.buildActivity(SPActivity.class, new Intent().putExtra("id", 9999)).create().get();
        assertTrue(unknown.isFinishing());

        // An item created with an empty placement id fails its show with ERROR_NO_AD_ID once the
        // looper idles, and its splash activity finishes too.
        ads().createSplashAd(new AdParam("")).show(activity);
        SPActivity failed = HostExample.startSplash(activity).get();
        idle();
        assertEquals(HiAd.ERROR_NO_AD_ID, error("SplashAdItem.onShowFailed").getCode());
        assertTrue(failed.isFinishing());
    }

    @Test
    public void bannerShowsInTheActivity() {
        BaseAdItem item = ads().createBannerAd(new AdParam("banner-1"));
        item.load(activity);
        assertEquals(1, count("BannerAdItem.onLoadSuccess"));
        item.show(activity);
        assertTrue(activity.findViewById(R.id._hwad_banner_adview) instanceof PPSBannerView);
        idle();
        assertEquals(1, count("BannerAdItem.onShowSuccess"));
    }

    @Test
    public void bannerFailureAndCloseRemoveIt() {
        ads().createBannerAd(new AdParam("")).show(activity);
        idle();
        // Banner failures carry the plug-in code 3001 and the SDK's code separately, and the
        // failed banner's view is removed from the activity.
        assertEquals(3001, error("BannerAdItem.onShowFailed").getCode());
        assertEquals(HiAd.ERROR_NO_AD_ID, error("BannerAdItem.onShowFailed").getSdkCode());
        assertNull(activity.findViewById(R.id._hwad_banner_adview));

        ads().createBannerAd(new AdParam("banner-2")).show(activity);
        idle();
        // Cleared so the count below sees only callbacks caused by the click.
        heard.clear();
        // Clicking the banner view closes it: the view leaves the hierarchy and onClosed is heard
        // once.
        activity.findViewById(R.id._hwad_banner_adview).performClick();
        assertNull(activity.findViewById(R.id._hwad_banner_adview));
        assertEquals(1, count("BannerAdItem.onClosed"));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        BaseAdItem item = ads().createInterstitialAd(new AdParam("interstitial-1"));
        item.load(activity);
        item.show(activity);
        idle();
        // Show reports a second onLoadSuccess after the explicit load, and show success and close
        // are both counted after this single idle.
        assertEquals(2, count("InterstitialAdItem.onLoadSuccess"));
        assertEquals(1, count("InterstitialAdItem.onShowSuccess"));
        assertEquals(1, count("InterstitialAdItem.onClosed"));

        ads().createInterstitialAd(new AdParam("")).show(activity);
        idle();
        assertEquals(HiAd.ERROR_NO_AD_ID, error("InterstitialAdItem.onShowFailed").getCode());
    }

    @Test
    public void rewardVideoLoadsAndPlays() {
        BaseAdItem item = ads().createVideoAd(new AdParam("video-1"));
        item.load(activity);
        // The reward video's load result is posted, so it needs this idle before counting.
        idle();
        assertEquals(1, count("RewardVideoAdItem.onLoadSuccess"));
        item.show(activity);
        idle();
        assertEquals(1, count("RewardVideoAdItem.onShowSuccess"));
        assertEquals(1, count("RewardVideoAdItem.onReward"));
        assertEquals(1, count("RewardVideoAdItem.onClosed"));
    }

    @Test
    public void rewardVideoBranches() {
        BaseAdItem item = ads().createVideoAd(new AdParam("video-2"));
        item.load(activity);
        idle();
        item.show(activity);
        // A second show of the same item fails with code 3003, and so does a show of an item that
        // was never loaded.
        item.show(activity);
        assertEquals(3003, error("RewardVideoAdItem.onShowFailed").getCode());
        // Cleared so error() below can only find the second failure.
        heard.clear();
        ads().createVideoAd(new AdParam("video-3")).show(activity);
        assertEquals(3003, error("RewardVideoAdItem.onShowFailed").getCode());

        // A load failure goes to onLoadFail, and its code here is the SDK's ERROR_NO_AD_ID itself.
        ads().createVideoAd(new AdParam("")).load(activity);
        idle();
        assertEquals(HiAd.ERROR_NO_AD_ID, error("RewardVideoAdItem.onLoadFail").getCode());
    }
}
