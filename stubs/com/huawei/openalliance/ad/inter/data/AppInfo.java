// Huawei ads SDK stand-in: the app an ad offers for download (type only).
package com.huawei.openalliance.ad.inter.data;

public class AppInfo {
}
