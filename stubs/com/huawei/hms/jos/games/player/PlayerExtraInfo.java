// Huawei games SDK stand-in: the real-name and adult flags of a player.
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final boolean mIsRealName;
    private final boolean mIsAdult;

    PlayerExtraInfo(boolean isRealName, boolean isAdult) {
        mIsRealName = isRealName;
        mIsAdult = isAdult;
    }

    public boolean getIsRealName() {
        return mIsRealName;
    }

    public boolean getIsAdult() {
        return mIsAdult;
    }
}
