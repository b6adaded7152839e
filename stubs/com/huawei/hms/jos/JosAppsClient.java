// Huawei games SDK stand-in: the games service's start, which only remembers that it happened.
package com.huawei.hms.jos;

public class JosAppsClient {
    private static boolean sInited;

    public void init() {
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }
}
