package com.talroto.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the SDK server (policy config, init, device activation, login, pay, role and event
 * reports), state in memory. It listens at the serverUrl of assets/SDKgame_info (127.0.0.1).
 * Login creates an account for a new device and answers the known one after; pay answers unpaid
 * unless a test's own call marks the order paid.
 */
public class SdkServerStub {
    private static SdkServerStub running;

    /** What the policy config, init and login popup answers carry; tests may change them. */
    public final Map<String, String> policy = new HashMap<>();
    public final Map<String, String> init = new HashMap<>();
    public final Map<String, String> popup = new HashMap<>();
    /** Every request received, its form parameters plus "path". */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    public volatile int deviceInitCode;
    /** While true, every request fails as from a server that is down. */
    public volatile boolean down;

    private final String baseUrl;
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private int nextUid = 10001;

    public static synchronized SdkServerStub start(String serverUrl) throws IOException {
        if (running == null) {
            running = new SdkServerStub(serverUrl);
        }
        running.reset();
        return running;
    }

    private SdkServerStub(String serverUrl) throws IOException {
        baseUrl = serverUrl;
        URI uri = URI.create(serverUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sdk-server-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public synchronized void reset() {
        policy.clear();
        policy.put("is_show_policy", "1");
        policy.put("user_url", baseUrl + "/page/user");
        policy.put("policy_url", baseUrl + "/page/policy");
        init.clear();
        init.put("is_show_splash_img", "0");
        init.put("cdata", "0");
        popup.clear();
        requests.clear();
        deviceInitCode = 200;
        down = false;
    }

    public synchronized void markPaid(String cpOrderId) {
        paidOrders.add(cpOrderId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(exchange.getRequestBody());
        params.put("path", path);
        requests.add(params);
        String body;
        if (path.startsWith("/page/")) {
            body = "<html><head><title>" + path + "</title></head><body>" + path + "</body></html>";
        } else {
            try {
                body = answer(path, params).toString();
            } catch (JSONException e) {
                body = "{\"code\":500,\"msg\":\"" + e.getMessage() + "\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        if (params.getOrDefault("appkey", "").isEmpty()) {
            return result(400, "appkey为空", null);
        }
        switch (path) {
            case "/policy/config":
                return result(200, "ok", new JSONObject(policy));
            case "/sdk/init":
                return result(200, "ok", new JSONObject(init));
            case "/device/init":
                return result(deviceInitCode, deviceInitCode == 200 ? "ok" : "激活失败", null);
            case "/user/login":
                return login(params.get("dev"));
            case "/pay/order":
                if (!tokens.containsKey(params.get("token"))) {
                    return result(401, "未登录", null);
                }
                if (!paidOrders.contains(params.get("cp_order_id"))) {
                    return result(402, "订单未支付", null);
                }
                return result(200, "ok", new JSONObject().put("order_id", "T" + params.get("cp_order_id")));
            case "/role/report":
            case "/event/report":
                return result(200, "ok", null);
            default:
                return result(404, "未知接口", null);
        }
    }

    private JSONObject login(String dev) throws JSONException {
        JSONObject uinfo = accounts.get(dev);
        if (uinfo == null) {
            String uid = String.valueOf(nextUid++);
            uinfo = new JSONObject().put("uid", uid).put("uname", "tr" + uid).put("vname", "tr" + uid)
                    .put("utype", "1").put("nick_name", "玩家" + uid)
                    .put("pwd", UUID.randomUUID().toString().substring(0, 8));
            accounts.put(dev, uinfo);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, uinfo.getString("uid"));
        JSONObject data = new JSONObject().put("access_token", token)
                .put("uinfo", Base64.getUrlEncoder().encodeToString(uinfo.toString().getBytes(StandardCharsets.UTF_8)));
        if (!popup.isEmpty()) {
            data.put("popup", new JSONObject(popup));
        }
        return result(200, "ok", data);
    }

    private static JSONObject result(int code, String msg, JSONObject data) throws JSONException {
        JSONObject result = new JSONObject().put("code", code).put("msg", msg);
        return data == null ? result : result.put("data", data);
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
