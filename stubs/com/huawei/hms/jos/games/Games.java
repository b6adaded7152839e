// Huawei games SDK stand-in: hands out the players client and the floating buoy.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class Games {
    private static final BuoyClient sBuoyClient = new BuoyClient();

    public static PlayersClient getPlayersClient(Activity activity, AuthHuaweiId authHuaweiId) {
        return new PlayersClientImpl(authHuaweiId);
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return sBuoyClient;
    }
}
