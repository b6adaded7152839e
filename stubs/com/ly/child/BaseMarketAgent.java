// Host SDK stand-in: the base of a market plug-in, with the host's default exit handling.
package com.ly.child;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public abstract class BaseMarketAgent {
    public abstract String getMarketName();

    public abstract void init(Activity act);

    public abstract void onResume(Activity act);

    public abstract void onPause(Activity act);

    public abstract void onDestroy(Activity act);

    public abstract BaseAccountAgent getMarketAccount();

    public abstract BasePayAgent getMarketPay();

    public abstract boolean checkJumpToAppStore();

    public abstract boolean checkJumpToGameCenter();

    public abstract boolean jumpToAppStore(Activity act, String appPkName, boolean isGameCenter);

    public abstract boolean jumpToGameCenter(Activity act, String appPkName, boolean isGameCenter);

    public abstract void applicationAttachBaseContext(Application app, Context base);

    public abstract void applicationOnCreate(Application app);

    /** No exit screen of the market's own: the host shows its own. */
    public boolean hasExitAppInterface() {
        return false;
    }

    public void openExitInterface(Activity act) {
        act.finish();
    }

    protected void onInitSuccess() {
        PluginUtil.report(this, "onInitSuccess");
    }
}
