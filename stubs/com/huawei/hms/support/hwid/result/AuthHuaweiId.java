// Huawei account SDK stand-in: the signed-in account.
package com.huawei.hms.support.hwid.result;

import org.json.JSONObject;

public class AuthHuaweiId {
    private final JSONObject mJson;

    AuthHuaweiId(JSONObject json) {
        mJson = json;
    }

    public String getOpenId() {
        return mJson.optString("openId", "");
    }

    public String getDisplayName() {
        return mJson.optString("displayName", "");
    }

    public boolean isRealName() {
        return mJson.optBoolean("realName", false);
    }

    public boolean isAdult() {
        return mJson.optBoolean("adult", false);
    }

    JSONObject toJson() {
        return mJson;
    }
}
