// Huawei ads SDK stand-in: one loaded reward ad.
package com.huawei.openalliance.ad.inter.data;

import android.content.Context;

import com.huawei.openalliance.ad.inter.listeners.INonwifiActionListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public interface IRewardAd {
    boolean isExpired();

    boolean isValid();

    boolean hasShown();

    void setMute(boolean mute);

    void setNonwifiActionListener(INonwifiActionListener listener);

    void show(Context context, IRewardAdStatusListener listener);
}
