// Huawei games SDK stand-in: hands out the apps client and the app update client.
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps {
    private static final AppUpdateClient sAppUpdateClient = new AppUpdateClient();

    public static JosAppsClient getJosAppsClient(Activity activity, String openId) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return sAppUpdateClient;
    }
}
