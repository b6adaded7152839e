// Huawei games SDK stand-in: the floating buoy, which only remembers whether it is shown.
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
    private boolean mShown;

    public void showFloatWindow() {
        mShown = true;
    }

    public void hideFloatWindow() {
        mShown = false;
    }

    public boolean isFloatWindowShown() {
        return mShown;
    }
}
