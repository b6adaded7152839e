// Host SDK stand-in: the game servers' reply {"code":0,"msg":"…","data":{…}} and the common request fields.
package com.ly.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonModel {
    private final int mCode;
    private final JSONObject mData;

    private JsonModel(int code, JSONObject data) {
        mCode = code;
        mData = data;
    }

    public static JsonModel parseJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        return new JsonModel(obj.getInt("code"), obj.optJSONObject("data"));
    }

    public boolean isSuccess() {
        return mCode == 0;
    }

    public JSONObject getData() {
        return mData;
    }

    public static JSONObject genRequestJsonObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("app_id", AppInfoUtil.getAppId());
        obj.put("project_id", AppInfoUtil.getAppProjectId());
        obj.put("channel_id", AppInfoUtil.getAppChannelId());
        obj.put("device_id", AppInfoUtil.getDeviceId());
        return obj;
    }
}
