// Host SDK stand-in: the base of an account plug-in; its callbacks report to the host.
package com.ly.child;

import android.app.Activity;
import android.content.Intent;

import com.ly.child.account.LoginInfo;

public abstract class BaseAccountAgent {
    public abstract String getAccountPlatform();

    public abstract void init(Activity act);

    public abstract void login(Activity act);

    public abstract void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);

    public abstract void onResume(Activity act);

    public abstract void onPause(Activity act);

    public abstract void doGetAntiAddictionInfo(Activity act);

    public abstract void loginout(Activity act);

    protected void onInitSuccess() {
        PluginUtil.report(this, "onInitSuccess");
    }

    protected void onLoginSuccess(LoginInfo loginInfo) {
        PluginUtil.report(this, "onLoginSuccess", loginInfo);
    }

    protected void onLoginFail(String msg) {
        PluginUtil.report(this, "onLoginFail", msg);
    }

    protected void onGetAntiAddictionInfoSuccess(String userId, int age) {
        PluginUtil.report(this, "onGetAntiAddictionInfoSuccess", userId, age);
    }

    protected void onGetAntiAddictionInfoFail(int code) {
        PluginUtil.report(this, "onGetAntiAddictionInfoFail", code);
    }
}
