// Huawei ads SDK stand-in: events of a playing reward ad.
package com.huawei.openalliance.ad.inter.listeners;

public interface IRewardAdStatusListener {
    void onAdShown();

    void onAdClicked();

    void onAdCompleted();

    void onAdClosed();

    void onAdError(int errorCode, int extra);

    void onRewarded();
}
