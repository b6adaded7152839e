// Host SDK stand-in: the login result the host reads.
package com.ly.child.account;

public class LoginInfo {
    private int mTimestamp;
    private String mToken;
    private String mOpenId;

    public int getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(int timestamp) {
        mTimestamp = timestamp;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    @Override
    public String toString() {
        return "LoginInfo{openId=" + mOpenId + ", token=" + mToken + ", timestamp=" + mTimestamp + "}";
    }
}
