// Huawei games SDK stand-in: players client for one account; game sessions are kept by transaction id.
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayersClientImpl implements PlayersClient {
    private static final int ERROR_CODE = 7001;
    private static final Map<String, AuthHuaweiId> sTransactions = new HashMap<>();

    private final AuthHuaweiId mAccount;

    public PlayersClientImpl(AuthHuaweiId account) {
        mAccount = account;
    }

    private static <T> Task<T> fail(String message) {
        return Task.forException(new ApiException(new Status(ERROR_CODE, message, null)));
    }

    @Override
    public Task<Player> getCurrentPlayer() {
        return mAccount == null ? fail("not signed in") : Task.forResult(new Player(mAccount));
    }

    @Override
    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        if ("GAMEBEGIN".equals(eventType)) {
            String transactionId = UUID.randomUUID().toString();
            sTransactions.put(transactionId, mAccount);
            try {
                return Task.forResult(new JSONObject().put("transactionId", transactionId).toString());
            } catch (JSONException e) {
                return fail(e.toString());
            }
        }
        if ("GAMEEND".equals(eventType) && sTransactions.containsKey(eventId)) {
            return Task.forResult(UUID.nameUUIDFromBytes(eventId.getBytes()).toString());
        }
        return fail("unknown event " + eventType + " " + eventId);
    }

    @Override
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        AuthHuaweiId account = sTransactions.get(transactionId);
        if (account == null) {
            return fail("unknown transaction " + transactionId);
        }
        return Task.forResult(new PlayerExtraInfo(account.isRealName(), account.isAdult()));
    }
}
