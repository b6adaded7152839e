// Host SDK stand-in: the host's parameters for one ad, carrying its placement id.
package com.ly.child.ads;

public class AdParam {
    private final String mPlacementId;

    public AdParam(String placementId) {
        mPlacementId = placementId;
    }

    public String getPlacementId() {
        return mPlacementId;
    }
}
