/*
 * Shows a banner ad. load reports success at once, and the real request starts in show. show
 * inflates the banner layout, wires the SDK listener, asks for a standard-size banner with a
 * refresh value of 60 and adds the view through the base class. Both load failure and close remove
 * the view.
 */
package com.ly.plugins.aa.huawei;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.ly.child.ResourcesUtil;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseBannerAdItem;
import com.ly.plugins.R;

public class BannerAdItem extends BaseBannerAdItem {
    public static final String TAG = "HuaweiAdsTag";

    /**
     * Root of the inflated layout. It is non-null only while a banner is on screen, which lets
     * destroy report onClosed at most once per show.
     */
    private ViewGroup mBannerAd;
    private PPSBannerView mBannerView;

    public BannerAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(Activity activity) {
        // No request is made here; the banner view fetches the ad in show.
        onLoadSuccess();
    }

    @Override
    public void show(Activity activity) {
        final BannerAdItem adItem = this;
        HiAd.getInstance(activity).enableUserInfo(true);

        mBannerAd = (ViewGroup) LayoutInflater.from(activity).inflate(ResourcesUtil.getLayoutId("_hwad_banner"), null);
        mBannerView = mBannerAd.findViewById(R.id._hwad_banner_adview);
        mBannerView.setAdListener(new BannerAdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(TAG, "BannerAd onAdFailedToLoad: " + errorCode);
                AdError error = new AdError(3001);
                // The SDK code is kept alongside the error's own code.
                error.setSdkCode(errorCode);
                // The view is removed before the failure is reported; no onClosed, as it never showed.
                mBannerAd = null;
                removeBannerAdView();
                adItem.onShowFailed(error);
            }

            @Override
            public void onAdLoaded() {
                Log.i(TAG, "BannerAd onAdLoaded");
                adItem.onShowSuccess();
            }

            @Override
            public void onAdClosed() {
                Log.i(TAG, "BannerAd onAdClosed");
                // destroy reports onClosed.
                adItem.destroy();
            }
        });

        mBannerView.setAdId(getAdPlacementId());
        mBannerView.setBannerSize(BannerSize.BANNER);
        mBannerView.setBannerRefresh(60);
        mBannerView.loadAd();

        // The view is added before loadAd has any result, so it is on screen while the ad loads;
        // success is reported later from onAdLoaded.
        showBannerAdView(activity, mBannerAd);
    }

    @Override
    public void destroy() {
        // After a load failure mBannerAd is already null, so no onClosed follows. A second destroy
        // is likewise a no-op.
        if (mBannerAd != null) {
            mBannerAd = null;
            removeBannerAdView();

            onClosed();
        }
    }
}
