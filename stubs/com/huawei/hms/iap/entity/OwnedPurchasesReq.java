// Huawei in-app purchases stand-in: which kind of owned purchases to list; the stand-in sells one kind.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public void setPriceType(int priceType) {
    }
}
