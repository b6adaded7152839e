/*
 * Loads and plays a rewarded video ad. load asks the SDK for ads for this item's single placement
 * id and keeps the first ad returned for it. A null or empty result, a missing or empty list for
 * the placement, or a null first ad each end in a load failure. show checks the kept ad before
 * playing: a missing, expired, invalid or already shown ad fails. During play, SDK callbacks
 * become reward, show success, close, click and show failure on the base item.
 */
package com.ly.plugins.aa.huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.INonwifiActionListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseVideoAdItem;
import com.ly.utils.AppInfoUtil;

import java.util.List;
import java.util.Map;

public class RewardVideoAdItem extends BaseVideoAdItem {
    public static final String TAG = "HuaweiAdsTag";

    /**
     * The ad taken from the last successful load. show reads it, and playing does not clear it.
     */
    private IRewardAd mRewardVideoAd;

    public RewardVideoAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(Activity activity) {
        final RewardVideoAdItem adItem = this;

        // The loader gets only this item's placement id, and the result map is read with that same
        // id below.
        RewardAdLoader rewardAdLoader = new RewardAdLoader(activity, new String[]{getAdPlacementId()});
        rewardAdLoader.setListener(new RewardAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> adMap) {
                // A null or empty map means nothing came back for any placement.
                if (null == adMap || 0 == adMap.size()) {
                    Log.d(TAG, "RewardVideoAd onAdsLoaded fail, adMap is empty");

                    AdError error = new AdError(3001);
                    adItem.destroy();
                    adItem.onLoadFail(error);
                    return;
                }
                // A map can be non-empty yet hold nothing for this placement, so this is checked
                // separately.
                List<IRewardAd> rewardAdList = adMap.get(adItem.getAdPlacementId());
                if (null == rewardAdList || rewardAdList.isEmpty()) {
                    Log.d(TAG, "RewardVideoAd onAdsLoaded fail, rewardAdList is empty");

                    AdError error = new AdError(3001);
                    adItem.destroy();
                    adItem.onLoadFail(error);
                    return;
                }

                // Only the first ad is used. For example, a list of three ads keeps only index 0
                // and drops the rest.
                mRewardVideoAd = rewardAdList.get(0);
                // The assignment happens before this check, so a null first ad leaves the field
                // null, and a later show fails with no ad.
                if (null == mRewardVideoAd) {
                    Log.d(TAG, "RewardVideoAd onAdsLoaded fail, rewardAd is null");

                    AdError error = new AdError(3001);
                    adItem.destroy();
                    adItem.onLoadFail(error);
                    return;
                }

                Log.d(TAG, "RewardVideoAd onAdsLoaded, adMap size: " + adMap.size() + ", adList size: " + rewardAdList.size());
                adItem.onLoadSuccess();
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.d(TAG, "RewardVideoAd onAdFailed, errorCode: " + errorCode);

                AdError adError = new AdError(3001);
                adError.setCode(errorCode);
                adItem.destroy();
                adItem.onLoadFail(adError);
            }
        });
        // The second argument is the same boolean property that SplashAdItem passes to setTest; it
        // is false when unset.
        rewardAdLoader.loadAds(4, AppInfoUtil.getPropertyBoolean("Huawei_PPSTest", false));
    }

    @Override
    public void show(Activity activity) {
        final RewardVideoAdItem adItem = this;

        if (mRewardVideoAd != null) {
            // Expiry and validity are checked first, so a stale ad fails before any play attempt.
            if (mRewardVideoAd.isExpired() || !mRewardVideoAd.isValid()) {
                destroy();
                onShowFailed(new AdError(3003, "广告已过期或无效"));
                return;
            }
            if (!mRewardVideoAd.hasShown()) {
                // Sound is turned on before the video plays.
                mRewardVideoAd.setMute(false);
                // Answers true to onVideoPlay and false to onAppDownload, whatever the duration or
                // download size.
                mRewardVideoAd.setNonwifiActionListener(new INonwifiActionListener() {
                    @Override
                    public boolean onVideoPlay(long duration) {
                        return true;
                    }

                    @Override
                    public boolean onAppDownload(AppInfo appInfo, long downloadSize) {
                        return false;
                    }
                });
                mRewardVideoAd.show(activity, new IRewardAdStatusListener() {
                    @Override
                    public void onRewarded() {
                        Log.d(TAG, "RewardVideoAd onRewarded");
                        // The reward is reported as soon as the SDK grants it, separately from the
                        // later close.
                        adItem.onReward();
                    }

                    @Override
                    public void onAdShown() {
                        Log.d(TAG, "RewardVideoAd onAdShown");
                        adItem.onShowSuccess();
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d(TAG, "RewardVideoAd onAdClosed");

                        adItem.destroy();
                        adItem.onClosed();
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d(TAG, "RewardVideoAd onAdClicked");
                        adItem.onClicked();
                    }

                    @Override
                    public void onAdCompleted() {
                        Log.d(TAG, "RewardVideoAd onAdCompleted");
                    }

                    @Override
                    public void onAdError(int errorCode, int reason) {
                        Log.d(TAG, "RewardVideoAd errorCode: " + errorCode + ", extra: " + reason);

                        // SDK playback errors become a show failure that carries the SDK code; the
                        // reason value is only logged.
                        AdError adError = new AdError(3003);
                        adError.setSdkCode(errorCode);
                        adItem.destroy();
                        adItem.onShowFailed(adError);
                    }
                });
            } else {
                // An ad whose hasShown() is true is not played again; a new load is needed to show
                // another.
                destroy();
                onShowFailed(new AdError(3003, "广告已展示过"));
            }
        } else {
            // Reached when no load has stored an ad yet, for example when show is called before
            // onAdsLoaded.
            destroy();
            onShowFailed(new AdError(3003, "no ad"));
        }
    }

    @Override
    public void destroy() {
    }
}
