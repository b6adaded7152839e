// Huawei in-app purchases stand-in: a store that answers unpaid unless a test's own call makes it paid.
package com.huawei.hms.iap;

import android.content.Intent;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class IapClient {
    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
    }

    public static final String ACTION_PURCHASE = "com.huawei.hms.iap.PURCHASE";
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_CANCELED = 60000;
    public static final int RESULT_UNKNOWN_TOKEN = 60052;

    private boolean mPaid;
    private PurchaseIntentReq mPending;
    /** Owned purchases by token: purchase data and signature. */
    private final Map<String, String[]> mOwned = new LinkedHashMap<>();

    IapClient() {
    }

    /** Only a test may call this: the user paying on the purchase page. */
    public void setPaidForTest(boolean paid) {
        mPaid = paid;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.forResult(new IsEnvReadyResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        mPending = req;
        Intent page = new Intent(ACTION_PURCHASE).putExtra("productId", req.getProductId());
        return Task.forResult(new PurchaseIntentResult(new Status(RESULT_OK, "", page)));
    }

    /**
     * The intent argument is ignored in this stub: the answer comes from setPaidForTest and the
     * last createPurchaseIntent request, whereas the real client parses the result intent that the
     * purchase page returns.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (!mPaid) {
            return new PurchaseResultInfo(RESULT_CANCELED, null, null);
        }
        if (mPending == null) {
            return new PurchaseResultInfo(RESULT_FAILED, null, null);
        }
        try {
            String token = UUID.randomUUID().toString();
            String purchase = new JSONObject()
                    .put("productId", mPending.getProductId())
                    .put("developerPayload", mPending.getDeveloperPayload())
                    .put("purchaseToken", token)
                    .put("purchaseState", InAppPurchaseData.PurchaseState.PURCHASED)
                    .toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchase.getBytes(StandardCharsets.UTF_8));
            // This signature is only a Base64 SHA-256 digest of the purchase data, not an RSA
            // signature made with the app's key as the real store sends, so a check against the
            // app's public key fails on it.
            String signature = Base64.encodeToString(digest, Base64.NO_WRAP);
            mOwned.put(token, new String[]{purchase, signature});
            mPending = null;
            return new PurchaseResultInfo(RESULT_OK, purchase, signature);
        } catch (Exception e) {
            return new PurchaseResultInfo(RESULT_FAILED, null, null);
        }
    }

    /**
     * The request's price type is ignored here, so every owned purchase comes back in one list.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (String[] owned : mOwned.values()) {
            data.add(owned[0]);
            signatures.add(owned[1]);
        }
        return Task.forResult(new OwnedPurchasesResult(data, signatures));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        if (mOwned.remove(req.getPurchaseToken()) == null) {
            return Task.forException(new IapApiException(
                    new Status(RESULT_UNKNOWN_TOKEN, "unknown purchase token", null)));
        }
        return Task.forResult(new ConsumeOwnedPurchaseResult());
    }
}
