// Huawei ads SDK stand-in: a splash view, a plain coloured area that stays up for the slogan time.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

public class PPSSplashView extends View {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private AdSlotParam mAdSlotParam;
    private AdListener mListener;

    public PPSSplashView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
    }

    public void setAdSlotParam(AdSlotParam adSlotParam) {
        mAdSlotParam = adSlotParam;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * Nothing is requested here: success depends only on whether the first ad id is non-empty,
     * whereas the SDK fetches a splash ad from its server.
     */
    public void loadAd() {
        mMain.post(() -> {
            if (mAdSlotParam == null || mAdSlotParam.getAdIds().isEmpty()
                    || TextUtils.isEmpty(mAdSlotParam.getAdIds().get(0))) {
                mListener.onAdFailedToLoad(HiAd.ERROR_NO_AD_ID);
                return;
            }
            mListener.onAdLoaded();
            mMain.postDelayed(() -> mListener.onAdDismissed(),
                    HiAdSplash.getInstance(getContext()).getSloganDefTime());
        });
    }
}
