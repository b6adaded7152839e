/*
 * Runs an in-app purchase through the HMS IAP client in stages. pay checks the purchase
 * environment, doPay asks the app server for an order number and the product to buy, and doPay2
 * opens the purchase page, whose result comes back through onActivityResult. onPaySuccess sends a
 * completed purchase and its signature to the server, and only a true signResult marks the
 * response a success. mPayRequest and mPayResponse hold the one purchase in progress; each settled
 * outcome goes through onPayFinish, which reports it and clears both. checkWaitHandleOrder caches
 * owned purchases and asks the server about each order, and payOrderNum re-verifies a cached
 * purchase that matches a given order number.
 */
package com.ly.plugins.market;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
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
import com.ly.child.BasePayAgent;
import com.ly.child.pay.PayOrderStatus;
import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;
import com.ly.utils.AppInfoUtil;
import com.ly.utils.HttpClient;
import com.ly.utils.HttpResponse;
import com.ly.utils.JsonModel;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay agent for the "huawei" channel; callers get one shared instance through getInstance and must
 * route the host activity's onActivityResult here so purchase results arrive.
 */
public class HuaweiPayAgent extends BasePayAgent {

    /**
     * Returned by getPayType and also used as the key of the per-channel object inside the
     * server's reply data in doPay and onPaySuccess.
     */
    public static final String PAYTYPE = "huawei";
    public static final int PAYATTR = 2;
    private static final String TAG = "HuaweiMarketTag";

    /**
     * Created lazily on the first getInstance call; the public constructor can still make separate
     * instances, which would not share the pending-purchase fields below.
     */
    private static HuaweiPayAgent mInstance;
    public static HuaweiPayAgent getInstance() {
        if (mInstance == null) {
            mInstance = new HuaweiPayAgent();
        }
        return mInstance;
    }

    /**
     * Request of the purchase in flight, set by pay or payOrderNum and cleared by onPayFinish; a
     * new pay call before the previous one finishes replaces both fields.
     */
    private PayRequest mPayRequest;
    private PayResponse mPayResponse;

    /**
     * One request code serves both the login resolution started in pay and the purchase page
     * started in doPay2, so onActivityResult parses either result as a purchase result.
     */
    private int PAY_INTENT = 3001;
    /**
     * Owned purchases from the last successful checkWaitHandleOrder, read by payOrderNum; reset to
     * null at the start of each check, so a failed check leaves nothing to match.
     */
    private OwnedPurchasesResult mCheckOrderResult;

    public HuaweiPayAgent() {}

    /**
     * Reports success at once; no SDK setup happens here, and the IAP environment is checked for
     * each purchase in pay instead.
     */
    public void init(Activity activity) {
        onInitSuccess();
    }

    /**
     * Starts a purchase: resets the shared state, then asks the IAP client whether the environment
     * is ready before any server order is created.
     */
    public void pay(final Activity activity, PayRequest payRequest) {
        mPayRequest = payRequest;
        mPayResponse = new PayResponse();

        Iap.getIapClient(activity).isEnvReady()
                .addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
                    @Override
                    public void onSuccess(IsEnvReadyResult result) {
                        // A ready environment means the account is usable, so the flow continues
                        // with logged set to true.
                        doPay(activity, true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Only IapApiException carries a status code, so any other exception type
                        // ends this listener without finishing the purchase.
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            int returnCode = status.getStatusCode();
                            // 60050: account not logged in
                            if (returnCode == 60050) {
                                // With a resolution, the login page opens under PAY_INTENT and the
                                // response stays pending until onActivityResult; without one,
                                // doPay(false) finishes with a login-required failure.
                                if (status.hasResolution()) {
                                    try {
                                        status.startResolutionForResult(activity, PAY_INTENT);
                                    } catch (IntentSender.SendIntentException exp) {
                                    }
                                    return;
                                } else {
                                    doPay(activity, false);
                                    return;
                                }
                            // 60054: region not supported
                            } else if (returnCode == 60054) {
                                mPayResponse.setResultFail();
                                mPayResponse.setErrorMsg("支付失败，当前区域不支持购买！");
                                onPayFinish();
                                return;
                            }
                            // Any other status code from the readiness check finishes with a
                            // generic initialisation failure.
                            mPayResponse.setResultFail();
                            mPayResponse.setErrorMsg("支付初始化失败，请稍后再试！");
                            onPayFinish();
                        }
                    }
                });
    }

    /**
     * Requests a pre-pay order from the server, then starts the Huawei purchase.
     * @param activity
     * @param logged   whether the account is logged in
     */
    public void doPay(final Activity activity, boolean logged) {
        // Guards against a call that arrives after onPayFinish has already cleared the purchase
        // state.
        if (mPayRequest == null || mPayResponse == null) return;

        if (!logged) {
            mPayResponse.setResultFail();
            mPayResponse.setErrorMsg("支付失败，请登录后再支付！");
            onPayFinish();
            return;
        }

        // Builds the pre-pay order request from the PayRequest fields on top of the base object
        // from JsonModel.genRequestJsonObject; a JSONException leaves jsonStr null.
        String jsonStr = null;
        try {
            JSONObject jObj = JsonModel.genRequestJsonObject();
            jObj.put("productId", mPayRequest.getProductId());
            jObj.put("productName", mPayRequest.getProductName());
            jObj.put("productDesc", mPayRequest.getProductDesc());
            jObj.put("price", mPayRequest.getPrice());
            jObj.put("count", mPayRequest.getCount());
            jObj.put("userCallbackUrl", mPayRequest.getUserCallbackUrl());
            jObj.put("userData", mPayRequest.getUserData());
            jsonStr = jObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Kept in a local final so the HTTP callback writes into this purchase's response object.
        final PayResponse payResponse = mPayResponse;
        // A body that could not be built fails the purchase without any network request.
        if (TextUtils.isEmpty(jsonStr)) {
            payResponse.setResultFail();
            onPayFinish();
            return;
        }

        // The progress dialog stays up until the HTTP callback, which dismisses it first whatever
        // the outcome.
        final ProgressDialog dialog = ProgressDialog.show(activity, "提示", "正在获取预支付订单...");
        // Debug builds post to a local development server, release builds to the production pay
        // endpoint.
        String url = AppInfoUtil.isDebug() ? "http://192.168.2.229:10801/api/pay/huaweiv2" : "https://pay.example/api/pay/huaweiv2";
        (new HttpClient()).postAsync(url, jsonStr, new HttpClient.HttpCallback() {
            @Override
            public void onRequestFinish(HttpResponse response) {
                dialog.dismiss();
                // Status 200 is parsed; 408 and 504 count as a timeout; every other code counts as
                // a network error.
                if (response.getCode() == HttpURLConnection.HTTP_OK) {
                    try {
                        JsonModel jsonModel = JsonModel.parseJson(response.getBody());
                        if (jsonModel.isSuccess()) {
                            JSONObject jObj = jsonModel.getData();
                            // Expects data.orderNum plus a per-channel object holding productId
                            // and priceType; a missing key throws a JSONException, which the
                            // Throwable catch turns into a parameter error.
                            String orderNum = jObj.getString("orderNum");
                            payResponse.setOrderNum(orderNum);
                            JSONObject hwObj = jObj.getJSONObject(PAYTYPE);

                            String productId = hwObj.getString("productId");
                            int priceType = hwObj.getInt("priceType");
                            // The product id and price type come from the server reply, not from
                            // the PayRequest, and the order number travels on as the developer
                            // payload.
                            doPay2(activity, productId, priceType, orderNum);
                        } else {
                            payResponse.setResultFail();
                            payResponse.setError_OrderNumFail_ParamError();
                            onPayFinish();
                            return;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        payResponse.setResultFail();
                        payResponse.setError_OrderNumFail_ParamError();
                        onPayFinish();
                        return;
                    }
                } else if (response.getCode() == HttpURLConnection.HTTP_CLIENT_TIMEOUT
                        || response.getCode() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    payResponse.setResultFail();
                    payResponse.setError_OrderNumTimeout();
                    onPayFinish();
                    return;
                } else {
                    payResponse.setResultFail();
                    payResponse.setError_OrderNumNetError();
                    onPayFinish();
                    return;
                }

            }
        });
    }

    /**
     * Creates the Huawei purchase intent and launches the payment page.
     * @param activity
     * @param productId
     * @param priceType
     * @param developerPayload the server order number
     */
    public void doPay2(final Activity activity, String productId, int priceType,
                          String developerPayload) {
        // The order number set as developer payload is returned inside InAppPurchaseData, which is
        // how checkWaitHandleOrder and payOrderNum later match purchases to server orders.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(priceType);
        req.setDeveloperPayload(developerPayload);
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                // With no resolution, or if the page fails to start, the purchase fails right away
                // because there is no page left to report a result.
                if (status.hasResolution()) {
                    try {
                        // the payment result arrives in onActivityResult
                        status.startResolutionForResult(activity, PAY_INTENT);
                        return;
                    } catch (IntentSender.SendIntentException exp) {
                        Log.d(TAG, "doPay2 onSuccess exception: " + exp.toString());
                    }
                }
                mPayResponse.setResultFail();
                onPayFinish();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    // Only logged; every failure of createPurchaseIntent ends in a plain failed
                    // result.
                    int returnCode = apiException.getStatusCode();
                    Log.d(TAG, "doPay2 fail, returnCode: " + returnCode + " errorString: " + status.getErrorString());
                }
                mPayResponse.setResultFail();
                onPayFinish();
            }
        });
    }

    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so the host can forward all of its results
        // here.
        if (requestCode == PAY_INTENT) {
            if (data == null) {
                Log.d("pay onActivityResult", "data is null");
                mPayResponse.setResultFail();
                mPayResponse.setErrorMsg("支付失败，返回为空");
                onPayFinish();
                return;
            }

            // The SDK parses the returned intent into a return code plus the purchase data and
            // signature strings that code 0 needs for server verification.
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
            switch (purchaseResultInfo.getReturnCode()) {
                case 60000:
                    // cancelled by the user
                    mPayResponse.setResultCancel();
                    onPayFinish();
                    break;
                // Treated like the default branch: a plain failure with no message.
                case -1:
                    mPayResponse.setResultFail();
                    onPayFinish();
                    break;
                case 60051:
                    // product already owned, previous purchase not finished
                    mPayResponse.setResult(3);
                    mPayResponse.setErrorCode(108);
                    mPayResponse.setErrorMsg("支付失败，上次购买未完成！");
                    onPayFinish();
                    break;
                // Return code 0 does not finish the purchase yet; onPaySuccess verifies it with
                // the server first.
                case 0:
                    onPaySuccess(activity, purchaseResultInfo.getInAppPurchaseData(),
                            purchaseResultInfo.getInAppDataSignature());
                    break;

                default:
                    mPayResponse.setResultFail();
                    onPayFinish();
                    break;
            }
        }
    }

    /**
     * Verifies a purchase with the server. It reads the order number from the response, set by
     * doPay or payOrderNum, and falls back to the one on the request when that is empty.
     */
    private void onPaySuccess(final Activity activity,
                              String inAppPurchaseData, String inAppDataSignature) {
        String orderNum = mPayResponse.getOrderNum();
        if (TextUtils.isEmpty(orderNum)) {
            orderNum = mPayRequest.getOrderNum();
        }
        try {
            // Parses the purchase JSON; a malformed string throws a JSONException, which the outer
            // catch turns into a failure with a verification-error message.
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            // Only a purchased state is sent to the server for verification; any other state fails
            // without a network request.
            if (inAppPurchaseDataBean.getPurchaseState() == InAppPurchaseData.PurchaseState.PURCHASED) {
                String jsonStr = null;
                try {
                    JSONObject jObj = JsonModel.genRequestJsonObject();
                    jObj.put("orderNum", orderNum);
                    jObj.put("hw_content", inAppPurchaseData);
                    jObj.put("hw_sign", inAppDataSignature);
                    jsonStr = jObj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Same debug or release endpoint switch as doPay, for the signature-check call.
                String url = AppInfoUtil.isDebug() ? "http://192.168.2.229:10801/api/pay/huaweiv2_sign" : "https://pay.example/api/pay/huaweiv2_sign";
                final ProgressDialog dialog = ProgressDialog.show(activity, "提示", "正在支付验证中...");
                (new HttpClient()).postAsync(url, jsonStr, new HttpClient.HttpCallback() {
                    @Override
                    public void onRequestFinish(HttpResponse response) {
                        dialog.dismiss();
                        if (response.getCode() == HttpURLConnection.HTTP_OK) {
                            try {
                                JsonModel jsonModel = JsonModel.parseJson(response.getBody());
                                if (jsonModel.isSuccess()) {
                                    JSONObject data = jsonModel.getData();
                                    JSONObject hwObj = data.getJSONObject(HuaweiPayAgent.PAYTYPE);
                                    // A missing signResult field defaults to false, so it counts
                                    // as a failed verification rather than a success.
                                    boolean signResult = hwObj.optBoolean("signResult", false);
                                    if (signResult) {
                                        mPayResponse.setResultSuccess();
                                        onPayFinish();
                                        return;
                                    } else {
                                        mPayResponse.setResultFail();
                                        mPayResponse.setErrorMsg("支付验证失败！");
                                        onPayFinish();
                                        return;
                                    }
                                } else {
                                    mPayResponse.setResultFail();
                                    mPayResponse.setErrorMsg("支付验证错误！");
                                    onPayFinish();
                                    return;
                                }
                            } catch (Throwable e) {
                                // A parse error or a missing key in a 200 reply falls through to
                                // the generic verification-error result after the if chain.
                                e.printStackTrace();
                            }
                        } else if (response.getCode() == HttpURLConnection.HTTP_CLIENT_TIMEOUT
                                || response.getCode() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                            mPayResponse.setResultFail();
                            mPayResponse.setErrorMsg("支付验证失败，网络超时！");
                            onPayFinish();
                            return;
                        } else {
                            mPayResponse.setResultFail();
                            mPayResponse.setErrorMsg("支付验证失败，网络异常！");
                            onPayFinish();
                            return;
                        }
                        // Reached only when a 200 reply could not be parsed or lacked the expected
                        // data; every other branch has already returned.
                        mPayResponse.setResultFail();
                        mPayResponse.setErrorMsg("支付验证出现异常！");
                        onPayFinish();
                    }
                });
            } else {
                mPayResponse.setResultFail();
                onPayFinish();
            }
        } catch (JSONException e) {
            mPayResponse.setResultFail();
            mPayResponse.setErrorMsg("支付失败，验证异常");
            onPayFinish();
        }
    }

    /**
     * Finishes at most once per purchase: the non-null check turns later calls into no-ops, so a
     * late callback such as a consume success or a second SDK result is dropped once the fields
     * are cleared.
     */
    private void onPayFinish() {
        if (mPayRequest != null && mPayResponse != null) {
            onPayFinish(mPayRequest, mPayResponse);
            mPayRequest = null;
            mPayResponse = null;
        }
    }

    /**
     * Resumes verification for an order found by an earlier checkWaitHandleOrder. It returns true
     * only when a cached purchase's developer payload equals the request's order number, and the
     * result then arrives asynchronously through onPaySuccess. It returns false for an empty order
     * number, no cached result, or no match.
     */
    public boolean payOrderNum(Activity activity, PayRequest payRequest) {
        mPayRequest = payRequest;
        mPayResponse = new PayResponse();
        String orderNum = payRequest.getOrderNum();
        if (TextUtils.isEmpty(orderNum)) return false;

        OwnedPurchasesResult result = mCheckOrderResult;
        if (result == null || result.getInAppPurchaseDataList() == null) return false;
        for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
            String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
            // The signature list runs parallel to the purchase data list, so index i pairs each
            // purchase with its signature.
            String signature = result.getInAppSignature().get(i);
            try {
                InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                // TextUtils.equals treats two nulls as equal, but the empty orderNum has already
                // been rejected above, so a purchase without a payload never matches.
                if (TextUtils.equals(orderNum, inAppPurchaseDataBean.getDeveloperPayload())) {
                    mPayResponse.setOrderNum(orderNum);
                    // The order number is put on the response first so onPaySuccess sends it
                    // rather than falling back to the request's.
                    onPaySuccess(activity, inAppPurchaseData, signature);
                    return true;
                }
            } catch (JSONException jsonException) {
            }
        }
        return false;
    }

    /**
     * Loads owned purchases and reports the orders that are still waiting to be handled.
     * @param activity
     * @return always true; the result is delivered through onCheckWaitHandleOrderFinish
     */
    public boolean checkWaitHandleOrder(Activity activity) {
        // Cleared first so payOrderNum cannot match against a stale list while this query is still
        // running or after it fails.
        mCheckOrderResult = null;

        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // Only consumable in-app products are queried; other price types are not listed.
        ownedPurchasesReq.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                mCheckOrderResult = result;

                List<String> orderNumList = new ArrayList<>();
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String signature = result.getInAppSignature().get(i);
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            // Only purchased entries are considered. A purchase with a payload is
                            // queued for a server query, and one without a payload is consumed
                            // directly because no order can be matched to it.
                            if (purchaseState == InAppPurchaseData.PurchaseState.PURCHASED) {
                                String orderNum = inAppPurchaseDataBean.getDeveloperPayload();
                                if (!TextUtils.isEmpty(orderNum)) {
                                    orderNumList.add(orderNum);
                                } else {
                                    // no order number attached, consume it directly
                                    consumeOwnedPurchase(activity, inAppPurchaseDataBean);
                                }
                            }
                        } catch (JSONException jsonException) {}
                    }
                }

                // Runs even for an empty list, which calls back at once with an empty map, so
                // callers receive an empty list on success and null only when the IAP query itself
                // failed.
                queryOrderList(orderNumList, new QueryListCallback() {
                    @Override
                    public void onFinish(Map<String, Integer> orderStatusMap) {
                        List<PayOrderStatus> orderList = new ArrayList<>();
                        for (Map.Entry<String, Integer> entry : orderStatusMap.entrySet()) {
                            String orderNum = entry.getKey();
                            int orderStatus = entry.getValue();
                            // Only server statuses 0 and 1 are reported, both as status 1. For
                            // example, {A:0, B:2, C:-1} yields a single entry for A, and orders
                            // whose query failed (-1) are dropped.
                            if (orderStatus == 0 || orderStatus == 1) {
                                PayOrderStatus order = new PayOrderStatus();
                                order.orderNum = orderNum;
                                order.status = 1;
                                orderList.add(order);
                            }
                        }
                        onCheckWaitHandleOrderFinish(orderList);
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                onCheckWaitHandleOrderFinish(null);
            }
        });
        return true;
    }

    /**
     * Receives the order-number-to-status map once every queued query has answered.
     */
    interface QueryListCallback {
        void onFinish(Map<String, Integer> orderStatusMap);
    }

    /**
     * Receives one order's status, with -1 when the query failed or the reply did not match.
     */
    interface QueryCallback {
        void onFinish(String orderNum, int status);
    }

    /**
     * Queries the orders in sequence into a fresh map; the given list is consumed, since entries
     * are removed from it as they are queried.
     */
    public void queryOrderList(final List<String> orderNumList, final QueryListCallback queryListCallback) {
        queryOrderList2(orderNumList, new HashMap<String, Integer>(), queryListCallback);
    }

    // queries the orders one after another, collecting their status
    private void queryOrderList2(final List<String> orderNumList, final Map<String, Integer> queryOrderList, final QueryListCallback queryListCallback) {
        // An empty list ends the recursion and hands over everything collected so far.
        if (orderNumList.isEmpty()) {
            queryListCallback.onFinish(queryOrderList);
            return;
        }

        // Takes the head of the list and removes it, so the next request starts only from inside
        // the previous one's callback and requests never overlap. A duplicate order number is
        // queried twice, and the later status overwrites the earlier one in the map.
        String orderNum = orderNumList.get(0);
        orderNumList.remove(0);
        queryOrder(orderNum, new QueryCallback() {
            @Override
            public void onFinish(String orderNum, int status) {
                queryOrderList.put(orderNum, status);
                queryOrderList2(orderNumList, queryOrderList, queryListCallback);
            }
        });
    }

    /**
     * Asks the server for one order's status and always calls back once per HTTP response, passing
     * -1 on any failure. For example, a 200 reply with status 1 for the same order gives 1, while
     * a timeout or an error body gives -1.
     */
    public void queryOrder(final String orderNum, final QueryCallback queryCallback) {
        String jsonStr = null;
        try {
            JSONObject jObj = JsonModel.genRequestJsonObject();
            jObj.put("orderNum", orderNum);
            jsonStr = jObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = AppInfoUtil.isDebug() ? "http://192.168.2.229:10801/api/pay/huaweiv2_query" : "https://pay.example/api/pay/huaweiv2_query";
        (new HttpClient()).postAsync(url, jsonStr, new HttpClient.HttpCallback() {
            @Override
            public void onRequestFinish(HttpResponse response) {
                int status = -1;
                if (response.getCode() == HttpURLConnection.HTTP_OK) {
                    try {
                        JsonModel jsonModel = JsonModel.parseJson(response.getBody());
                        if (jsonModel.isSuccess()) {
                            JSONObject data = jsonModel.getData();
                            String replyOrderNum = data.optString("orderNum", null);
                            // The reply must echo the same order number; a missing or different
                            // one leaves status at -1.
                            if (TextUtils.equals(orderNum, replyOrderNum)) {
                                status = data.optInt("status", -1);
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
                queryCallback.onFinish(orderNum, status);
            }
        });
    }

    /**
     * Consumes an owned purchase by its token so it can be bought again. If a purchase is in
     * flight when this succeeds, that purchase is marked successful and finished; failures are
     * ignored.
     */
    public void consumeOwnedPurchase(final Activity activity, InAppPurchaseData inAppPurchaseData) {
        String purchaseToken = inAppPurchaseData.getPurchaseToken();

        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                if (mPayResponse != null) {
                    mPayResponse.setResultSuccess();
                    onPayFinish();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Returns PAYATTR, the channel attribute passed back to the base agent's callers.
     */
    public int getPayAttribute() {
        return PAYATTR;
    }

    public String getPayType() {
        return PAYTYPE;
    }
}
