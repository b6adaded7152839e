// Host SDK stand-in: the base of a splash ad item.
package com.ly.child.ads;

public abstract class BaseSplashAdItem extends BaseAdItem {
    public BaseSplashAdItem(AdParam adParam) {
        super(adParam);
    }
}
