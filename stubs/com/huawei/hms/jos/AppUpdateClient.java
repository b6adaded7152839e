// Huawei app update stand-in: a store that holds no newer version of the app.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    /** The "status" extra of a check that found no newer version. */
    public static final int STATUS_NO_UPGRADE = 3;

    private CheckUpdateCallBack mCallBack;

    /**
     * This calls back before returning, unlike the SDK's network check.
     */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        mCallBack = callBack;
        mCallBack.onUpdateInfo(new Intent().putExtra("status", STATUS_NO_UPGRADE));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context).setMessage("A newer version is available").setCancelable(!forceUpdate).show();
    }

    public void releaseCallBack() {
        mCallBack = null;
    }

    public boolean hasCallBack() {
        return mCallBack != null;
    }
}
