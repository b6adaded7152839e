// Huawei ads SDK stand-in: answers one reward ad for each non-empty ad id; playing one draws nothing.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.INonwifiActionListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardAdLoader {
    private static final long VALID_MS = 60 * 60 * 1000;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final String[] mAdIds;
    private RewardAdListener mListener;

    public RewardAdLoader(Context context, String[] adIds) {
        mAdIds = adIds;
    }

    public void setListener(RewardAdListener listener) {
        mListener = listener;
    }

    /**
     * The deviceType and test arguments are ignored and nothing is fetched, unlike the Huawei ads
     * SDK, which requests reward ads over the network.
     */
    public void loadAds(int deviceType, boolean test) {
        final Map<String, List<IRewardAd>> ads = new HashMap<>();
        for (String adId : mAdIds) {
            if (!TextUtils.isEmpty(adId)) {
                ads.put(adId, Collections.<IRewardAd>singletonList(new RewardAd(mMain)));
            }
        }
        mMain.post(() -> {
            if (ads.isEmpty()) {
                mListener.onAdFailed(HiAd.ERROR_NO_AD_ID);
            } else {
                mListener.onAdsLoaded(ads);
            }
        });
    }

    private static class RewardAd implements IRewardAd {
        private final Handler mMain;
        private final long mExpireTime = System.currentTimeMillis() + VALID_MS;
        private boolean mShown;

        RewardAd(Handler main) {
            mMain = main;
        }

        @Override
        public boolean isExpired() {
            return System.currentTimeMillis() > mExpireTime;
        }

        @Override
        public boolean isValid() {
            return !isExpired();
        }

        @Override
        public boolean hasShown() {
            return mShown;
        }

        @Override
        public void setMute(boolean mute) {
        }

        @Override
        public void setNonwifiActionListener(INonwifiActionListener listener) {
        }

        @Override
        public void show(Context context, final IRewardAdStatusListener listener) {
            mShown = true;
            mMain.post(() -> {
                listener.onAdShown();
                listener.onRewarded();
                listener.onAdCompleted();
                listener.onAdClosed();
            });
        }
    }
}
