// Huawei in-app purchases stand-in: a purchase environment that is ready (type only).
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
