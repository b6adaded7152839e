// Huawei update SDK stand-in: a newer version of the app (type only).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
