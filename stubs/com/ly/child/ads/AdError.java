// Host SDK stand-in: an ad error the host reads (code, SDK code, message).
package com.ly.child.ads;

public class AdError {
    private int mCode;
    private int mSdkCode;
    private final String mMessage;

    public AdError(int code) {
        this(code, "");
    }

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public int getSdkCode() {
        return mSdkCode;
    }

    public void setSdkCode(int sdkCode) {
        mSdkCode = sdkCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "AdError{code=" + mCode + ", sdkCode=" + mSdkCode + ", message=" + mMessage + "}";
    }
}
