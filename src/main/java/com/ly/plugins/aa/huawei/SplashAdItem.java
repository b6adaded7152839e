/*
 * Runs a splash ad through SPActivity. show parks the item in a static list and starts the
 * activity with the item's id. The activity takes the item back out by id, sets mSPActivity and
 * calls load2, which adds the SDK splash view to the activity's root and requests the ad. Loading
 * cancels the activity's timeout and reports show success. Failure or dismissal closes the
 * activity through destroy.
 */
package com.ly.plugins.aa.huawei;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.huawei.openalliance.ad.SPActivity;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.ly.child.PluginUtil;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseSplashAdItem;
import com.ly.utils.AppInfoUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SplashAdItem extends BaseSplashAdItem {
    public static final String TAG = "HuaweiAdsTag";

    /**
     * Items waiting for their SPActivity to claim them. fetchSplashAdItem removes an entry as it
     * returns it, so each id is handed over once.
     */
    private static List<SplashAdItem> mSplashAdItemList = new ArrayList<>();
    /**
     * Counter behind the ids. It is never reset, so the first item gets 1, the second 2, and so
     * on.
     */
    private static int sCount = 0;
    private int id;
    private PPSSplashView mPPSSplashView;
    /**
     * Set by SPActivity before load2. load2, its listener and destroy use it without a null check,
     * so they must run only after the hand-off.
     */
    public SPActivity mSPActivity;

    public SplashAdItem(AdParam adParam) {
        super(adParam);
        id = ++sCount;
    }

    public static SplashAdItem fetchSplashAdItem(int id) {
        SplashAdItem result = null;
        synchronized (mSplashAdItemList) {
            // Linear search that stops at the first match; an unknown id, such as SPActivity's
            // default of -1, returns null.
            Iterator<SplashAdItem> iterator = mSplashAdItemList.iterator();
            while (iterator.hasNext()) {
                SplashAdItem adItem = iterator.next();
                if (adItem.getId() == id) {
                    result = adItem;
                    iterator.remove();
                    break;
                }
            }
        }
        return result;
    }

    public int getId() {
        return id;
    }

    @Override
    public void load(Activity activity) {
        // Only reports success; the request is made in load2 once SPActivity exists.
        onLoadSuccess();
    }

    public void load2(Activity activity) {
        HiAd.getInstance(activity).enableUserInfo(true);

        final SplashAdItem adItem = this;

        List<String> adIds = new ArrayList<>(1);
        adIds.add(getAdPlacementId());

        AdSlotParam.Builder builder = new AdSlotParam.Builder();
        // Orientation here is 0 for landscape and 1 for portrait, the reverse of the extra that
        // show sends to SPActivity.
        builder.setAdIds(adIds)
                .setTest(AppInfoUtil.getPropertyBoolean("Huawei_PPSTest", false))
                .setDeviceType(4)
                .setOrientation(PluginUtil.isScreenLandScape(activity) ? 0 : 1);

        HiAdSplash.getInstance(activity).setSloganDefTime(3000);

        mPPSSplashView = new PPSSplashView(activity);
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPPSSplashView.setLayoutParams(layoutParam);
        mPPSSplashView.setAdSlotParam(builder.build());
        // The view is put in the activity's full-screen root before the listener is set and the ad
        // is requested.
        mSPActivity.getRootView().addView(mPPSSplashView);

        mPPSSplashView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "SplashAd onAdLoaded");
                adItem.onShowSuccess();
                // Stops SPActivity's 5000 ms timeout, so a loaded ad stays until it is dismissed.
                mSPActivity.clearTimeout();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "SplashAd onAdFailedToLoad: " + errorCode);
                AdError adError = new AdError(3001);
                adError.setCode(errorCode);
                // destroy closes the activity before the failure is reported.
                adItem.destroy();
                adItem.onShowFailed(adError);
            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "SplashAd onAdDismissed");
                // SPActivity reports onClosed when it is destroyed.
                adItem.destroy();
            }
        });
        mPPSSplashView.loadAd();
    }

    @Override
    public void show(Activity activity) {
        // The item must be in the list before the activity starts, because SPActivity's onCreate
        // looks it up by id.
        mSplashAdItemList.add(this);

        Intent intent = new Intent(activity, SPActivity.class);
        intent.putExtra("id", getId());
        // 0 asks SPActivity for portrait, 1 for landscape
        intent.putExtra("orientation", !PluginUtil.isScreenPortrait(activity) ? 1 : 0);
        activity.startActivity(intent);
    }

    @Override
    public void destroy() {
        // Each call counts toward SPActivity's two-step close, so a single dismissal while the
        // activity is resumed finishes it.
        mSPActivity.close();
    }
}
