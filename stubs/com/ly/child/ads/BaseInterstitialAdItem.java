// Host SDK stand-in: the base of a interstitial ad item.
package com.ly.child.ads;

public abstract class BaseInterstitialAdItem extends BaseAdItem {
    public BaseInterstitialAdItem(AdParam adParam) {
        super(adParam);
    }
}
