// Huawei ads SDK stand-in: events of a banner view.
package com.huawei.openalliance.ad.inter.listeners;

public interface BannerAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();
}
