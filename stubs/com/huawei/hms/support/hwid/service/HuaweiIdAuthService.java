// Huawei account SDK stand-in: the intent of the sign-in page; its result is the HUAWEIID_SIGNIN_RESULT extra.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

public class HuaweiIdAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    private final HuaweiIdAuthParams mParams;

    public HuaweiIdAuthService(HuaweiIdAuthParams params) {
        mParams = params;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("scope", mParams.getScope());
    }
}
