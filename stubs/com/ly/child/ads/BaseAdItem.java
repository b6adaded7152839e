// Host SDK stand-in: the shared base of every ad item; its callbacks report to the host.
package com.ly.child.ads;

import android.app.Activity;

import com.ly.child.PluginUtil;

public abstract class BaseAdItem {
    private final AdParam mAdParam;

    public BaseAdItem(AdParam adParam) {
        mAdParam = adParam;
    }

    public String getAdPlacementId() {
        return mAdParam.getPlacementId();
    }

    public abstract void load(Activity activity);

    public abstract void show(Activity activity);

    public abstract void destroy();

    protected void report(String event, Object... args) {
        PluginUtil.report(this, event, args);
    }

    protected void onLoadSuccess() {
        report("onLoadSuccess");
    }

    protected void onLoadFail(AdError error) {
        report("onLoadFail", error);
    }

    protected void onShowSuccess() {
        report("onShowSuccess");
    }

    protected void onShowFailed(AdError error) {
        report("onShowFailed", error);
    }

    public void onClosed() {
        report("onClosed");
    }

    protected void onClicked() {
        report("onClicked");
    }

    protected void onReward() {
        report("onReward");
    }
}
