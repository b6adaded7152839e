// Huawei ads SDK stand-in: an interstitial that loads when it has an ad id; showing it draws nothing.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;

public class InterstitialAd {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mAdId;
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * Any non-empty ad id loads here without a network request, unlike the real SDK, which fetches
     * an ad and can fail for other reasons.
     */
    public void loadAd() {
        mMain.post(() -> {
            if (TextUtils.isEmpty(mAdId)) {
                mListener.onAdFailed(HiAd.ERROR_NO_AD_ID);
            } else {
                mLoaded = true;
                mListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        mMain.post(() -> {
            mListener.onAdOpened();
            mListener.onAdImpression();
            mListener.onAdClosed();
        });
    }
}
