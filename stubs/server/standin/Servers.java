/*
 * Stand-in for the two servers the app names: the pay server (/v1/createOrder, /v1/verifyOrder)
 * and the event collector (/event_v1), in one small HTTP server on 127.0.0.1; see README.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * createOrder keeps the order and answers retCode 1 with its orderId and, for payChannel alipay,
 * isAlipay with the orderInfo, else the WeChat pay fields; an amount that is not a whole number
 * above 0 is refused with retCode 2. verifyOrder answers retCode 1 only for an order that a
 * test's own markPaid call marked paid, else retCode 0 (-1 for an unknown order), with errMsg.
 * The collector keeps each event posted to it.
 */
public class Servers {
    public final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> paid = Collections.synchronizedSet(new HashSet<>());
    private final HttpServer server;

    public Servers() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/createOrder", exchange -> answer(exchange, () -> createOrder(form(exchange))));
        server.createContext("/v1/verifyOrder", exchange -> answer(exchange, () -> verifyOrder(form(exchange))));
        server.createContext("/event_v1", exchange -> answer(exchange, () -> {
            events.add(new JSONObject(body(exchange)));
            return new JSONObject();
        }));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void markPaid(String orderId) {
        paid.add(orderId);
    }

    private JSONObject createOrder(Map<String, String> params) throws JSONException {
        String amount = params.getOrDefault("orderAmount", "");
        if (!amount.matches("[1-9][0-9]*")) {
            return new JSONObject().put("retCode", 2).put("errMsg", "invalid amount: " + amount);
        }
        String orderId = "o" + (orders.size() + 1);
        orders.put(orderId, params);
        JSONObject answer = new JSONObject().put("retCode", 1).put("orderId", orderId);
        if ("alipay".equals(params.get("payChannel"))) {
            // The orderInfo here holds only out_trade_no, total_amount and subject, with no
            // app_id, method or RSA2 signature, unlike the signed order string that Alipay's app
            // payment expects.
            return answer.put("isAlipay", true)
                    .put("orderInfo", "out_trade_no=" + orderId + "&total_amount=" + amount + "&subject=" + params.get("orderDesc"));
        }
        // The partnerId here is one fixed value for every order, and sign is a Java hashCode of
        // orderId plus amount, not the MD5 or HMAC-SHA256 signature over the pay fields that
        // WeChat Pay computes with a merchant key.
        return answer.put("appId", "wx" + params.get("app")).put("partnerId", "1900000109")
                .put("prepayId", "wx_prepay_" + orderId).put("nonceStr", Long.toHexString(System.nanoTime()))
                .put("timeStamp", "" + System.currentTimeMillis() / 1000).put("package", "Sign=WXPay")
                .put("sign", Integer.toHexString((orderId + amount).hashCode()));
    }

    private JSONObject verifyOrder(Map<String, String> params) throws JSONException {
        String orderId = params.get("oid");
        if (!orders.containsKey(orderId)) {
            return new JSONObject().put("retCode", -1).put("errMsg", "no such order: " + orderId);
        }
        if (paid.contains(orderId)) {
            return new JSONObject().put("retCode", 1);
        }
        return new JSONObject().put("retCode", 0).put("errMsg", "order not paid: " + orderId);
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body(exchange).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private interface Answer {
        JSONObject get() throws Exception;
    }

    private static void answer(HttpExchange exchange, Answer answer) throws IOException {
        byte[] bytes;
        int status = 200;
        try {
            bytes = answer.get().toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            bytes = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
