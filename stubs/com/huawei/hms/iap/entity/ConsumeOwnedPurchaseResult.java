// Huawei in-app purchases stand-in: a consumed purchase (type only).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
