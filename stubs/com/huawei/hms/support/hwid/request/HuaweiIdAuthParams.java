// Huawei account SDK stand-in: what a sign-in asks for.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams("game");

    private final String mScope;

    HuaweiIdAuthParams(String scope) {
        mScope = scope;
    }

    public String getScope() {
        return mScope;
    }
}
