// Huawei account SDK stand-in: the sign-in page's result, {"statusCode":0,"huaweiId":{…}}.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
    private Status mStatus;
    private AuthHuaweiId mHuaweiId;

    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        mStatus = new Status(obj.getInt("statusCode"), obj.optString("errorString", ""), null);
        JSONObject account = obj.optJSONObject("huaweiId");
        mHuaweiId = account == null ? null : new AuthHuaweiId(account);
        return this;
    }

    public String toJson() throws JSONException {
        JSONObject obj = new JSONObject().put("statusCode", mStatus.getStatusCode());
        if (mHuaweiId != null) {
            obj.put("huaweiId", mHuaweiId.toJson());
        }
        return obj.toString();
    }

    public Status getStatus() {
        return mStatus;
    }

    public AuthHuaweiId getHuaweiId() {
        return mHuaweiId;
    }
}
