/*
 * Shows an interstitial ad. load reports success at once, and show builds a new SDK ad object,
 * requests it and displays it from the loaded callback. SDK callbacks are passed on to the base
 * item: opening becomes show success, a click becomes onClicked, closing becomes onClosed, and a
 * failed or not-ready load becomes a show failure. Impression and leave events are only logged.
 */
package com.ly.plugins.aa.huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.openalliance.ad.inter.InterstitialAd;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseInterstitialAdItem;

public class InterstitialAdItem extends BaseInterstitialAdItem {
    public static final String TAG = "HuaweiAdsTag";

    /**
     * Replaced on every show call; the listener reads this field, so it refers to the most recent
     * ad.
     */
    private InterstitialAd mInterstitialAd;

    public InterstitialAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(Activity activity) {
        // Success is reported before any request; the real load runs in show.
        onLoadSuccess();
    }

    @Override
    public void show(Activity activity) {
        final InterstitialAdItem adItem = this;

        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdId(getAdPlacementId());
        mInterstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "InterstitialAd onAdLoaded");

                // A second load success is reported here, once the real ad has arrived and before
                // it is displayed.
                adItem.onLoadSuccess();

                // If the SDK reports the ad is not ready despite this callback, the show fails
                // with a no-ad error.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    adItem.onShowFailed(new AdError(3003, "no ad"));
                    adItem.destroy();
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.d(TAG, "InterstitialAd onAdFailed, errorCode: " + errorCode);
                AdError adError = new AdError(3001);
                adError.setCode(errorCode);

                adItem.destroy();
                adItem.onShowFailed(adError);
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "InterstitialAd onAdOpened");

                adItem.onShowSuccess();
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "InterstitialAd onAdClicked");
                adItem.onClicked();
            }

            @Override
            public void onAdImpression() {
                Log.d(TAG, "InterstitialAd onAdImpression");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "InterstitialAd onAdClosed");

                adItem.destroy();
                adItem.onClosed();
            }

            @Override
            public void onAdLeave() {
                Log.d(TAG, "InterstitialAd onAdLeave");
            }
        });
        // Display waits for onAdLoaded; failures come back through onAdFailed.
        mInterstitialAd.loadAd();
    }

    @Override
    public void destroy() {
    }
}
