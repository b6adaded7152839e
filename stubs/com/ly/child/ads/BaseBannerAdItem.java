// Host SDK stand-in: the base of a banner ad item; puts the banner at the bottom of the activity.
package com.ly.child.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BaseBannerAdItem extends BaseAdItem {
    private ViewGroup mBannerView;

    public BaseBannerAdItem(AdParam adParam) {
        super(adParam);
    }

    protected void showBannerAdView(Activity activity, ViewGroup bannerView) {
        removeBannerAdView();
        mBannerView = bannerView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        activity.addContentView(bannerView, params);
    }

    protected void removeBannerAdView() {
        if (mBannerView != null && mBannerView.getParent() != null) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
        }
        mBannerView = null;
    }
}
