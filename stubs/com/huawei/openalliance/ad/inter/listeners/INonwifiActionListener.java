// Huawei ads SDK stand-in: asks the app whether to play or download without Wi-Fi.
package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.inter.data.AppInfo;

public interface INonwifiActionListener {
    boolean onVideoPlay(long duration);

    boolean onAppDownload(AppInfo appInfo, long downloadSize);
}
