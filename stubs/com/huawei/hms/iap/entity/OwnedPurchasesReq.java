// Huawei in-app purchases stand-in: which kind of owned purchases to list.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int mPriceType;

    public void setPriceType(int priceType) {
        mPriceType = priceType;
    }
}
