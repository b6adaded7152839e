// AppGallery Connect stand-in: the app's services config, read once from the overlay stream.
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class AGConnectServicesConfig {
    private static AGConnectServicesConfig sInstance;
    private JSONObject mConfig = new JSONObject();

    public static AGConnectServicesConfig fromContext(Context context) {
        if (sInstance == null) {
            sInstance = new AGConnectServicesConfig();
        }
        return sInstance;
    }

    public void overlayWith(LazyInputStream input) {
        try (InputStream in = input.open()) {
            mConfig = in == null ? new JSONObject() : new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            mConfig = new JSONObject();
        }
    }

    /** A value by its path, such as "client/app_id"; null when absent. */
    public String getString(String path) {
        JSONObject node = mConfig;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1 && node != null; i++) {
            node = node.optJSONObject(keys[i]);
        }
        return node == null ? null : node.optString(keys[keys.length - 1], null);
    }
}
