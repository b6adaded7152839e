// Huawei ads SDK stand-in: a plain coloured banner that loads when it has an ad id; a tap on it closes it.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

public class PPSBannerView extends View {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private BannerAdListener mListener;
    private String mAdId;

    public PPSBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        setOnClickListener(v -> mListener.onAdClosed());
    }

    public void setAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    /** The layout gives the view its size. */
    public void setBannerSize(BannerSize bannerSize) {
    }

    /** The stand-in's banner never changes, so there is nothing to refresh. */
    public void setBannerRefresh(long seconds) {
    }

    public void loadAd() {
        mMain.post(() -> {
            if (TextUtils.isEmpty(mAdId)) {
                mListener.onAdFailedToLoad(HiAd.ERROR_NO_AD_ID);
            } else {
                mListener.onAdLoaded();
            }
        });
    }
}
