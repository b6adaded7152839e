// Huawei account SDK stand-in: builds sign-in parameters from a default set.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {
    private final HuaweiIdAuthParams mBase;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams base) {
        mBase = base;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(mBase.getScope());
    }
}
