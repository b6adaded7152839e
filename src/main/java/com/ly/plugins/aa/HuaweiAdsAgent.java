/*
 * Registers the ad network with the plugin framework. init accepts only devices at API 19 or
 * above, and loading the ad source sets up the ad SDK once. Each create method returns the item
 * class for one ad format. One shared instance is made on first use by getInstance.
 */
package com.ly.plugins.aa;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.huawei.openalliance.ad.inter.HiAd;
import com.ly.child.BaseAdAgent;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSourceParam;
import com.ly.child.ads.BaseBannerAdItem;
import com.ly.child.ads.BaseInterstitialAdItem;
import com.ly.child.ads.BaseSplashAdItem;
import com.ly.child.ads.BaseVideoAdItem;
import com.ly.plugins.aa.huawei.BannerAdItem;
import com.ly.plugins.aa.huawei.InterstitialAdItem;
import com.ly.plugins.aa.huawei.RewardVideoAdItem;
import com.ly.plugins.aa.huawei.SplashAdItem;
import com.ly.utils.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class HuaweiAdsAgent extends BaseAdAgent {
    public static final String AGENTNAME = "Huawei";
    public static final String TAG = "HuaweiAdsTag";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static HuaweiAdsAgent mInstance;
    /**
     * Set only after both SDK logging and user info setup succeed.
     */
    private boolean mIsSdkInited;

    public static HuaweiAdsAgent getInstance() {
        if (mInstance == null) {
            mInstance = new HuaweiAdsAgent();
        }
        return mInstance;
    }

    @Override
    public void init(Activity activity) {
        // Below API 19 the agent reports failure and goes no further.
        if (AppInfoUtil.getOSVersion() < Build.VERSION_CODES.KITKAT) {
            onInitFail();
            return;
        }
        onInitSuccess();
    }

    @Override
    public List<String> getOptionalPermissionList() {
        // A new list of three permissions is built on each call, as an anonymous ArrayList
        // subclass.
        return new ArrayList<String>() {{
            add("android.permission.READ_PHONE_STATE");
            add("android.permission.WRITE_EXTERNAL_STORAGE");
            add("android.permission.ACCESS_FINE_LOCATION");
        }};
    }

    protected boolean initSdk(Activity activity) {
        // Once setup has succeeded, repeat calls skip it.
        if (mIsSdkInited) {
            return true;
        }

        try {
            HiAd.getInstance(activity).initLog(true, Log.DEBUG);
            HiAd.getInstance(activity).enableUserInfo(true);
            mIsSdkInited = true;
        } catch (Throwable t) {
            // A throw only prints the stack trace and leaves mIsSdkInited false, so the next call
            // tries setup again.
            t.printStackTrace();
        }

        return true;
    }

    @Override
    public void loadAdSource(Activity activity, AdSourceParam adParam) {
        if (initSdk(activity)) {
            onAdSourceLoadSuccess();
        } else {
            onAdSourceLoadFail(new AdError(1001));
        }
    }

    @Override
    public BaseSplashAdItem createSplashAd(AdParam adParam) {
        return new SplashAdItem(adParam);
    }

    @Override
    public BaseBannerAdItem createBannerAd(AdParam adParam) {
        return new BannerAdItem(adParam);
    }

    @Override
    public BaseInterstitialAdItem createInterstitialAd(AdParam adParam) {
        return new InterstitialAdItem(adParam);
    }

    @Override
    public BaseVideoAdItem createVideoAd(AdParam adParam) {
        // Video requests are served by the rewarded video item.
        return new RewardVideoAdItem(adParam);
    }

    @Override
    public String getAdAgentName() {
        return AGENTNAME;
    }
}
