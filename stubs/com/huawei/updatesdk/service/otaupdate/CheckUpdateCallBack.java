// Huawei update SDK stand-in: hears the result of an update check.
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int code);

    void onUpdateStoreError(int code);
}
