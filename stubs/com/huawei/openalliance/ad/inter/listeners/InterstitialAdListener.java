// Huawei ads SDK stand-in: events of an interstitial ad.
package com.huawei.openalliance.ad.inter.listeners;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdOpened();

    void onAdClicked();

    void onAdImpression();

    void onAdClosed();

    void onAdLeave();
}
