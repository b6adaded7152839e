// Host SDK stand-in: the app's Context and the host settings (debug flag, ids, properties).
package com.ly.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Properties;

public class AppInfoUtil {
    private static Context sContext;
    private static Properties sSettings = new Properties();

    /** Called by the host at start with the app's Context and its settings. */
    public static void init(Context context, Properties settings) {
        sContext = context.getApplicationContext();
        sSettings = settings;
    }

    public static Context getContext() {
        return sContext;
    }

    public static int getOSVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean getPropertyBoolean(String key, boolean defValue) {
        String value = sSettings.getProperty(key);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static boolean isDebug() {
        return getPropertyBoolean("debug", false);
    }

    public static String getDeviceId() {
        return sSettings.getProperty("device_id", "");
    }

    public static String getAppId() {
        return sSettings.getProperty("app_id", "");
    }

    public static String getAppProjectId() {
        return sSettings.getProperty("project_id", "");
    }

    public static String getAppChannelId() {
        return sSettings.getProperty("channel_id", "");
    }

    public static String getPackageName() {
        return sContext.getPackageName();
    }

    public static boolean checkAppInstalled(String packageName) {
        try {
            sContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
