// Huawei in-app purchases stand-in: one purchase, parsed from its JSON data.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    public interface PurchaseState {
        int PURCHASED = 0;
    }

    private final JSONObject mJson;

    public InAppPurchaseData(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    public int getPurchaseState() {
        return mJson.optInt("purchaseState", -1);
    }

    public String getDeveloperPayload() {
        return mJson.optString("developerPayload", "");
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken", "");
    }
}
