// Huawei mobile services stand-in: keeps the Application that the SDK works with.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
