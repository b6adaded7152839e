// Huawei in-app purchases stand-in: hands out the purchase client.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
    private static IapClient sClient = new IapClient();

    public static IapClient getIapClient(Activity activity) {
        return sClient;
    }
}
