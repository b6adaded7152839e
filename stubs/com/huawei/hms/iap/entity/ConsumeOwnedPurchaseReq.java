// Huawei in-app purchases stand-in: the purchase to consume, by token.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    private String mPurchaseToken;

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }
}
