// Huawei in-app purchases stand-in: owned purchases and their signatures, index-aligned.
package com.huawei.hms.iap.entity;

import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> mInAppPurchaseDataList;
    private final List<String> mInAppSignature;

    public OwnedPurchasesResult(List<String> inAppPurchaseDataList, List<String> inAppSignature) {
        mInAppPurchaseDataList = inAppPurchaseDataList;
        mInAppSignature = inAppSignature;
    }

    /**
     * This stub has no continuation token, while the real result can page through a longer list
     * with one.
     */
    public List<String> getInAppPurchaseDataList() {
        return mInAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return mInAppSignature;
    }
}
