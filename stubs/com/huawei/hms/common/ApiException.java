// Huawei SDK stand-in: a failed SDK call with its status.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {
    private final Status mStatus;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getErrorString());
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
