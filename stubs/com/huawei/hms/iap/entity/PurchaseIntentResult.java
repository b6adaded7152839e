// Huawei in-app purchases stand-in: a created purchase, whose status resolves to the purchase page.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final Status mStatus;

    public PurchaseIntentResult(Status status) {
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }
}
