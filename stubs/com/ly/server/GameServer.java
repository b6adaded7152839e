// Game login and pay server stand-in: answers the plug-ins on 127.0.0.1:10801, its orders kept in memory.
package com.ly.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    public static final int PORT = 10801;
    public static final int ORDER_CREATED = 0;
    public static final int ORDER_VERIFIED = 2;
    private static final int PRICE_TYPE_CONSUMABLE = 0;

    /** Orders by order number: {productId, status}. */
    private final Map<String, JSONObject> mOrders = new ConcurrentHashMap<>();
    private HttpServer mServer;

    public void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public Integer orderStatus(String orderNum) {
        JSONObject order = mOrders.get(orderNum);
        return order == null ? null : order.optInt("status");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = answer(exchange.getRequestURI().getPath(), new JSONObject(body.isEmpty() ? "{}" : body));
        } catch (JSONException e) {
            reply = fail(e.getMessage());
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, JSONObject req) throws JSONException {
        switch (path) {
            case "/login/hw_login": {
                String playerId = req.optString("hw_playerId", "");
                if (playerId.isEmpty()) {
                    return fail("hw_playerId is missing");
                }
                String openId = "hw_" + sha256(playerId).substring(0, 24);
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                return ok(new JSONObject().put("timestamp", timestamp).put("openId", openId)
                        .put("token", sha256(openId + ":" + timestamp)));
            }
            case "/api/pay/huaweiv2": {
                String productId = req.optString("productId", "");
                if (productId.isEmpty()) {
                    return fail("productId is missing");
                }
                String orderNum = "HW" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
                mOrders.put(orderNum, new JSONObject().put("productId", productId).put("status", ORDER_CREATED));
                return ok(new JSONObject().put("orderNum", orderNum).put("huawei",
                        new JSONObject().put("productId", productId).put("priceType", PRICE_TYPE_CONSUMABLE)));
            }
            case "/api/pay/huaweiv2_sign": {
                JSONObject purchase = new JSONObject(req.optString("hw_content", "{}"));
                JSONObject order = mOrders.get(purchase.optString("developerPayload", ""));
                boolean signResult = order != null && !req.optString("hw_sign", "").isEmpty()
                        && order.getString("productId").equals(purchase.optString("productId"));
                if (signResult) {
                    order.put("status", ORDER_VERIFIED);
                }
                return ok(new JSONObject().put("huawei", new JSONObject().put("signResult", signResult)));
            }
            case "/api/pay/huaweiv2_query": {
                String orderNum = req.optString("orderNum", "");
                JSONObject order = mOrders.get(orderNum);
                if (order == null) {
                    return fail("unknown order " + orderNum);
                }
                return ok(new JSONObject().put("orderNum", orderNum).put("status", order.getInt("status")));
            }
            default:
                return fail("unknown path " + path);
        }
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
    }

    private static String fail(String msg) {
        try {
            return new JSONObject().put("code", 1).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
