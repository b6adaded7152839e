// Host SDK stand-in: the base of a video ad item.
package com.ly.child.ads;

public abstract class BaseVideoAdItem extends BaseAdItem {
    public BaseVideoAdItem(AdParam adParam) {
        super(adParam);
    }
}
