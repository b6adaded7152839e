// Huawei SDK stand-in: a status code, its message, and the page that resolves it, if any.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {
    private final int mStatusCode;
    private final String mErrorString;
    private final Intent mResolution;

    public Status(int statusCode, String errorString, Intent resolution) {
        mStatusCode = statusCode;
        mErrorString = errorString;
        mResolution = resolution;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getErrorString() {
        return mErrorString;
    }

    public boolean hasResolution() {
        return mResolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(mResolution, requestCode);
    }
}
