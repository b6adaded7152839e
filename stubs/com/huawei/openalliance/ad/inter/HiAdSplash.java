// Huawei ads SDK stand-in: splash settings; the slogan time is how long a splash stays up.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAdSplash {
    private static HiAdSplash sInstance;
    private int mSloganDefTime;

    public static HiAdSplash getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HiAdSplash();
        }
        return sInstance;
    }

    public void setSloganDefTime(int millis) {
        mSloganDefTime = millis;
    }

    public int getSloganDefTime() {
        return mSloganDefTime;
    }
}
