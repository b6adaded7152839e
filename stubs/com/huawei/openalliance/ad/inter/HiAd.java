// Huawei ads SDK stand-in: the SDK's global switches, kept as they were set.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
    /** What the stand-in answers to a request that names no ad id. */
    public static final int ERROR_NO_AD_ID = 204;

    private static HiAd sInstance;
    private int mLogLevel = -1;
    private boolean mUserInfoEnabled;

    public static HiAd getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HiAd();
        }
        return sInstance;
    }

    public void initLog(boolean enable, int level) {
        mLogLevel = enable ? level : -1;
    }

    public int getLogLevel() {
        return mLogLevel;
    }

    public void enableUserInfo(boolean enable) {
        mUserInfoEnabled = enable;
    }

    public boolean isUserInfoEnabled() {
        return mUserInfoEnabled;
    }
}
