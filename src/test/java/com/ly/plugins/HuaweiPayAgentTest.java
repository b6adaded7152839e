/*
 * Tests the pay agent through the IapClient in Iap and the game server. A purchase creates an
 * order on the server and opens the purchase page. Depending on the client's paid flag and the
 * page's answer, it ends in cancel, in success after verification, or in failure. Owned purchases
 * that are not verified are reported by checkWaitHandleOrder, and payOrderNum verifies an owned
 * purchase by its order number. Most cases wait with HostExample.await because the server answers
 * on its own thread.
 */
package com.ly.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.ly.child.BasePayAgent;
import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;
import com.ly.example.HostExample;
import com.ly.plugins.market.HuaweiMarketAgent;
import com.ly.plugins.market.HuaweiPayAgent;
import com.ly.server.GameServer;

import java.util.List;

import org.junit.Test;

public class HuaweiPayAgentTest extends HostTestCase {
    private final PayRequest mRequest = new PayRequest("coins_60", "60 coins", 600);

    private static BasePayAgent pay() {
        return HuaweiMarketAgent.getInstance().getMarketPay();
    }

    private IapClient store() {
        return Iap.getIapClient(activity);
    }

    private PayResponse response() {
        // onPayFinish passes the PayResponse as its second argument.
        return (PayResponse) last("HuaweiPayAgent.onPayFinish")[1];
    }

    /** Pays, and waits until the purchase page is started for a result. */
    private void payToThePage(PayRequest request) throws Exception {
        pay().pay(activity, request);
        // The page is started only after the order round trip with the server, so this polls
        // instead of checking once.
        HostExample.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    }

    private void payAndAnswer(PayRequest request) throws Exception {
        payToThePage(request);
        assertTrue(HostExample.answerPage(activity, IapClient.ACTION_PURCHASE, new Intent()));
        // Waits for the verification or cancel that follows the page's answer.
        HostExample.await(() -> count("HuaweiPayAgent.onPayFinish") > 0);
    }

    private List<String> owned() {
        final Object[] found = new Object[1];
        // found[0] is read right after the listener is added. This helper therefore relies on the
        // client calling the listener before addOnSuccessListener returns.
        store().obtainOwnedPurchases(new OwnedPurchasesReq()).addOnSuccessListener(r -> found[0] = r.getInAppPurchaseDataList());
        @SuppressWarnings("unchecked") List<String> data = (List<String>) found[0];
        return data;
    }

    private void ownPurchase(String payload) {
        // Creating a purchase intent and then parsing a result adds one owned coins_60 purchase
        // with this developer payload, which owned().size() counts.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId("coins_60");
        req.setDeveloperPayload(payload);
        store().createPurchaseIntent(req);
        store().parsePurchaseResultInfoFromIntent(new Intent());
    }

    @Test
    public void unpaidPurchaseIsACancel() throws Exception {
        payAndAnswer(mRequest);
        // An unpaid answer is a cancel and leaves the order in the created state on the server.
        assertEquals(PayResponse.RESULT_CANCEL, response().getResult());
        assertEquals(Integer.valueOf(GameServer.ORDER_CREATED), server.orderStatus(response().getOrderNum()));
        assertEquals("huawei", pay().getPayType());
        assertEquals(2, pay().getPayAttribute());
    }

    @Test
    public void paidPurchaseIsVerifiedBySuccess() throws Exception {
        // setPaidForTest makes the page's answer a paid one, so the server verifies the order.
        store().setPaidForTest(true);
        payAndAnswer(mRequest);
        assertEquals(PayResponse.RESULT_SUCCESS, response().getResult());
        assertEquals(Integer.valueOf(GameServer.ORDER_VERIFIED), server.orderStatus(response().getOrderNum()));
    }

    @Test
    public void payFailures() throws Exception {
        payToThePage(mRequest);
        // A null answer from the page fails at once with "支付失败，返回为空", and calling doPay again
        // afterwards adds no second onPayFinish.
        assertTrue(HostExample.answerPage(activity, IapClient.ACTION_PURCHASE, null));
        assertEquals(PayResponse.RESULT_FAIL, response().getResult());
        assertEquals("支付失败，返回为空", response().getErrorMsg());
        ((HuaweiPayAgent) pay()).doPay(activity, true);
        assertEquals(1, count("HuaweiPayAgent.onPayFinish"));

        heard.clear();
        // A request with an empty product id and zero amount fails at the order step with
        // ERROR_ORDERNUM_PARAM.
        pay().pay(activity, new PayRequest("", "nothing", 0));
        awaitHeard("HuaweiPayAgent.onPayFinish");
        assertEquals(PayResponse.ERROR_ORDERNUM_PARAM, response().getErrorCode());

        heard.clear();
        // With the server stopped, order creation fails with ERROR_ORDERNUM_NET; a new server is
        // assigned so the rest of the test and stopHost use a running one.
        server.stop();
        pay().pay(activity, mRequest);
        awaitHeard("HuaweiPayAgent.onPayFinish");
        assertEquals(PayResponse.ERROR_ORDERNUM_NET, response().getErrorCode());
        server = new GameServer();
        server.start();

        heard.clear();
        store().setPaidForTest(true);
        payToThePage(mRequest);
        // The server is replaced between the page opening and its answer. Verification therefore
        // goes to a server that did not create the order, and the pay ends with "支付验证失败！".
        server.stop();
        server = new GameServer();
        server.start();
        assertTrue(HostExample.answerPage(activity, IapClient.ACTION_PURCHASE, new Intent()));
        awaitHeard("HuaweiPayAgent.onPayFinish");
        assertEquals(PayResponse.RESULT_FAIL, response().getResult());
        assertEquals("支付验证失败！", response().getErrorMsg());
    }

    @Test
    public void waitingOrdersAreThoseNotYetVerified() throws Exception {
        // With nothing owned, the check reports an empty list.
        pay().checkWaitHandleOrder(activity);
        awaitHeard("HuaweiPayAgent.onCheckWaitHandleOrderFinish");
        assertEquals("[]", last("HuaweiPayAgent.onCheckWaitHandleOrderFinish")[0].toString());

        store().setPaidForTest(true);
        payAndAnswer(mRequest);
        heard.clear();
        // This second purchase is parsed as owned, then the page answers null so the pay fails;
        // its order is owned but never verified.
        payToThePage(mRequest);
        store().parsePurchaseResultInfoFromIntent(new Intent());
        assertTrue(HostExample.answerPage(activity, IapClient.ACTION_PURCHASE, null));
        String waiting = response().getOrderNum();
        // Two more owned purchases whose payloads name no order on this server bring the count to
        // four.
        ownPurchase("HW-unknown");
        ownPurchase(null);
        assertEquals(4, owned().size());

        heard.clear();
        pay().checkWaitHandleOrder(activity);
        awaitHeard("HuaweiPayAgent.onCheckWaitHandleOrderFinish");
        // Only the unverified order is reported, as "orderNum:1", and afterwards one of the four
        // owned purchases is gone.
        assertEquals("[" + waiting + ":1]", last("HuaweiPayAgent.onCheckWaitHandleOrderFinish")[0].toString());
        assertEquals(3, owned().size());
    }

    @Test
    public void payByOrderNumberVerifiesAnOwnedPurchase() throws Exception {
        // Before any purchase, an order number that nothing owns gives false.
        assertFalse(pay().payOrderNum(activity, new PayRequest("coins_60", "60 coins", 600).setOrderNum("HW1")));

        store().setPaidForTest(true);
        payAndAnswer(mRequest);
        String orderNum = response().getOrderNum();
        pay().checkWaitHandleOrder(activity);
        awaitHeard("HuaweiPayAgent.onCheckWaitHandleOrderFinish");
        // After a check, an order number that is not owned still gives false.
        assertFalse(pay().payOrderNum(activity, new PayRequest("coins_60", "60 coins", 600).setOrderNum("HW-none")));

        heard.clear();
        // The real order number returns true and ends in RESULT_SUCCESS for that same order.
        assertTrue(pay().payOrderNum(activity, new PayRequest("coins_60", "60 coins", 600).setOrderNum(orderNum)));
        awaitHeard("HuaweiPayAgent.onPayFinish");
        assertEquals(PayResponse.RESULT_SUCCESS, response().getResult());
        assertEquals(orderNum, response().getOrderNum());
    }
}
