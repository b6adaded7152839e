// Huawei games SDK stand-in: the player of a signed-in account, with a signed time stamp.
package com.huawei.hms.jos.games.player;

import android.util.Base64;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Player {
    private static final int NEW_PLAYER_LEVEL = 1;

    private final String mPlayerId;
    private final String mDisplayName;
    private final String mSignTs;
    private final String mPlayerSign;

    Player(AuthHuaweiId account) {
        mPlayerId = account.getOpenId();
        mDisplayName = account.getDisplayName();
        mSignTs = String.valueOf(System.currentTimeMillis());
        try {
            // The sign is a Base64 SHA-256 digest of the id, the fixed level and the time stamp,
            // not a signature from the games server as the real SDK returns.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (mPlayerId + "|" + NEW_PLAYER_LEVEL + "|" + mSignTs).getBytes(StandardCharsets.UTF_8));
            mPlayerSign = Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * This always gives 1 here, while the real player reports the account's own level.
     */
    public int getLevel() {
        return NEW_PLAYER_LEVEL;
    }

    public String getSignTs() {
        return mSignTs;
    }

    public String getPlayerSign() {
        return mPlayerSign;
    }

    public boolean hasIconImage() {
        return !mPlayerId.isEmpty();
    }

    public String getIconImageUri() {
        return "content://com.huawei.hms.games/players/" + mPlayerId + "/icon";
    }

    public boolean hasHiResImage() {
        return !mPlayerId.isEmpty();
    }

    public String getHiResImageUri() {
        return "content://com.huawei.hms.games/players/" + mPlayerId + "/hires";
    }
}
