// Host SDK stand-in: the base of an ads plug-in; its callbacks report to the host.
package com.ly.child;

import android.app.Activity;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSourceParam;
import com.ly.child.ads.BaseBannerAdItem;
import com.ly.child.ads.BaseInterstitialAdItem;
import com.ly.child.ads.BaseSplashAdItem;
import com.ly.child.ads.BaseVideoAdItem;

import java.util.List;

public abstract class BaseAdAgent {
    public abstract void init(Activity activity);

    public abstract List<String> getOptionalPermissionList();

    public abstract void loadAdSource(Activity activity, AdSourceParam adParam);

    public abstract BaseSplashAdItem createSplashAd(AdParam adParam);

    public abstract BaseBannerAdItem createBannerAd(AdParam adParam);

    public abstract BaseInterstitialAdItem createInterstitialAd(AdParam adParam);

    public abstract BaseVideoAdItem createVideoAd(AdParam adParam);

    public abstract String getAdAgentName();

    protected void onInitSuccess() {
        PluginUtil.report(this, "onInitSuccess");
    }

    protected void onInitFail() {
        PluginUtil.report(this, "onInitFail");
    }

    protected void onAdSourceLoadSuccess() {
        PluginUtil.report(this, "onAdSourceLoadSuccess");
    }

    protected void onAdSourceLoadFail(AdError error) {
        PluginUtil.report(this, "onAdSourceLoadFail", error);
    }
}
