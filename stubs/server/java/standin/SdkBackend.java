/*
 * The SDK backend's part of the stand-in server (api.sdkhost.example): sign-in, roles, orders and
 * events, answered in the SDK's Result form {code, msg, data}. It keeps the users it registered
 * and the tokens it issued, checks each request's signature with the client key, refuses a wrong
 * password and leaves every order unpaid: only markPaid (a test's own call) pays one.
 */
package standin;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class SdkBackend {
    /** The manifest's CLIENT_KEY, which signs every request. */
    static final String CLIENT_KEY = "sample-client-key";

    static class Account {
        String username, password, mobile, memId, uid, uuid, fastToken, realName, idCard;
        int unread = 1;
        boolean minor, unverified;
        /** The user's coupons, as the coupon list answers them: {id, title, price}. */
        final JSONArray coupons = new JSONArray();
    }

    static class Order {
        String orderId, payToken, productId, productName, username;
        float price;
        boolean paid;
    }

    private final Map<String, Account> users = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Random random = new Random();
    /** Events and crash logs received, as "path params". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** When false the server answers HTTP 500, as a broken backend would. */
    public volatile boolean healthy = true;
    private volatile String upInfo = "{\"up_status\":0}";
    /** startUp's toggle: 2 tells the SDK to start again in its switched mode. */
    public volatile int toggle = 1;
    /**
     * The update url serves only these few fixed bytes, not an installable package. Because answer
     * checks that path before healthy, it still serves them while healthy is false.
     */
    public final byte[] apk = "stand-in apk".getBytes();

    /** The operator publishes a new app version: startUp then tells the SDK to update. */
    public void publishUpdate(String content) throws Exception {
        upInfo = new JSONObject().put("up_status", 1).put("content", content)
                .put("url", "https://api.sdkhost.example/apk/update.apk").toString();
    }

    public void withdrawUpdate() {
        upInfo = "{\"up_status\":0}";
    }

    /** The operator registers a user (as the web sign-up would). */
    public synchronized void register(String username, String password) {
        newAccount(username, password, null);
    }

    /** The anti-addiction system marks the user as a minor: checkAnti answers is_ok 0. */
    public void markMinor(String username) {
        users.get(username).minor = true;
    }

    /** The operator gives the user a coupon: the pay page offers it and the coupon list holds it. */
    public void giveCoupon(String username, int id, String title, float amount) throws Exception {
        users.get(username).coupons.put(new JSONObject().put("id", id).put("title", title).put("price", amount));
    }

    /** The real-name system has no record of the user yet: login answers status 0 and the real-name page's url. */
    public void markUnverified(String username) {
        users.get(username).unverified = true;
    }

    /** The SMS the phone received for mobile. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Billing confirms the order paid: only a test's own call does this. */
    public void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    boolean isMinorUid(String uid) {
        for (Account a : users.values()) {
            if (a.uid.equals(uid)) return a.minor;
        }
        return true;
    }

    private Account newAccount(String username, String password, String mobile) {
        Account a = new Account();
        a.username = username;
        a.password = password;
        a.mobile = mobile;
        a.memId = String.valueOf(100000 + users.size() + 1);
        a.uid = "u" + a.memId;
        a.uuid = UUID.randomUUID().toString();
        a.fastToken = UUID.randomUUID().toString();
        users.put(username, a);
        return a;
    }

    MockResponse answer(RecordedRequest request) {
        String path = request.getPath().substring(1);
        if (path.equals("apk/update.apk")) {
            received.add(path);
            return new MockResponse().setBody(new okio.Buffer().write(apk));
        }
        if (!healthy) return new MockResponse().setResponseCode(500);
        try {
            if (path.startsWith("realname?")) return realName(request);
            Map<String, String> p = form(request.getBody().readUtf8());
            if (!signed(p)) return result(1001, "签名错误", null);
            return route(path, p);
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(e.toString());
        }
    }

    private synchronized MockResponse route(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "sdk/startup":
                return result(200, "成功", new JSONObject().put("hb_time", 60).put("user_token", "")
                        .put("oauth_list", new JSONArray().put("taptap")).put("up_info", new JSONObject(upInfo)).put("toggle", toggle));
            case "sdk/event":
            case "sdk/errorLog":
                received.add(path + " " + new TreeMap<>(p));
                return result(200, "成功", null);
            case "sms/send": {
                // No text message goes out. The code is stored by mobile and read back only
                // through smsCode, and a new request replaces the earlier code. For example, a
                // draw of 42 is stored as 000042.
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(p.get("mobile"), code);
                return result(200, "验证码已发送", null);
            }
            case "user/login": {
                Account a = users.get(String.valueOf(p.get("username")));
                if (a == null) return result(1003, "账号不存在", null);
                if (p.get("fast_login_token") != null) {
                    if (!a.fastToken.equals(p.get("fast_login_token"))) return result(1009, "登录已过期，请重新登录", null);
                } else if (!a.password.equals(p.get("password"))) return result(1004, "密码错误", null);
                return result(200, "登录成功", login(a, false));
            }
            case "user/loginm": {
                String code = smsCodes.get(String.valueOf(p.get("mobile")));
                if (code == null || !code.equals(p.get("code"))) return result(1005, "验证码错误", null);
                smsCodes.remove(p.get("mobile"));
                Account a = users.get(p.get("mobile"));
                if (a == null) a = newAccount(p.get("mobile"), "", p.get("mobile"));
                return result(200, "登录成功", login(a, false));
            }
            case "user/loginOauth": {
                if (p.get("openid") == null) return result(1006, "授权信息错误", null);
                String name = p.get("from") + "_" + p.get("openid");
                Account a = users.get(name);
                if (a == null) a = newAccount(name, "", null);
                return result(200, "登录成功", login(a, false));
            }
            case "user/reGone": {
                Account a = newAccount("zr" + (100000 + random.nextInt(900000)),
                        String.format("%06d", random.nextInt(1000000)), null);
                return result(200, "注册成功", login(a, true));
            }
            case "user/query":
                for (Account a : users.values()) {
                    if (a.uid.equals(p.get("uid"))) {
                        return result(200, "成功", new JSONObject().put("username", a.username)
                                .put("password", a.password).put("uid", a.uid));
                    }
                }
                return result(1003, "账号不存在", null);
            default:
                return withUser(path, p);
        }
    }

    private MockResponse withUser(String path, Map<String, String> p) throws Exception {
        Account a = p.get("user_token") == null ? null : tokens.get(p.get("user_token"));
        if (a == null) return result(1002, "登录已失效，请重新登录", null);
        switch (path) {
            case "user/checkAnti":
                return result(200, "成功", new JSONObject().put("is_ok", a.minor ? 0 : 1));
            case "user/logout":
                tokens.remove(p.get("user_token"));
                return result(200, "退出成功", new JSONObject());
            case "role/up":
                if (p.get("role_id") == null) return result(1007, "角色信息不完整", null);
                received.add(path + " " + new TreeMap<>(p));
                return result(200, "成功", null);
            case "pay/preorder": {
                Order o = new Order();
                o.orderId = "ZR" + (orders.size() + 1) + System.currentTimeMillis() % 100000;
                o.payToken = UUID.randomUUID().toString();
                o.productId = p.get("product_id");
                o.productName = p.get("product_name");
                o.price = Float.parseFloat(p.get("product_price"));
                o.username = a.username;
                orders.put(o.orderId, o);
                return result(200, "成功", new JSONObject().put("order_id", o.orderId).put("pay_token", o.payToken));
            }
            case "pay/page": {
                Order o = orders.get(String.valueOf(p.get("order_id")));
                if (o == null || !o.payToken.equals(p.get("pay_token"))) return result(1008, "订单不存在", null);
                return result(200, "成功", new JSONObject().put("order_id", o.orderId)
                        .put("product_name", o.productName).put("product_price", o.price)
                        .put("cp_id", a.coupons.length() > 0 ? a.coupons.getJSONObject(0).getInt("id") : 0));
            }
            case "pay/query": {
                Order o = orders.get(String.valueOf(p.get("order_id")));
                if (o == null) return result(1008, "订单不存在", null);
                return result(200, "成功", new JSONObject().put("status", o.paid ? "2" : "1")
                        .put("cpStatus", o.paid ? "2" : "1").put("productName", o.productName)
                        .put("productId", o.productId).put("payway", o.paid ? "alipay" : "")
                        .put("realAmount", o.paid ? o.price : 0));
            }
            case "pay/ttReport":
                return result(200, "成功", null);
            case "coupon/list":
                return result(200, "成功", new JSONObject().put("list", a.coupons));
            case "coupon/unused":
                return result(200, String.valueOf(a.coupons.length()), null);
            case "msg/unread":
                return result(200, String.valueOf(a.unread), null);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private JSONObject login(Account a, boolean withPassword) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        JSONObject user = new JSONObject().put("username", a.username).put("mem_id", a.memId)
                .put("uid", a.uid).put("uuid", a.uuid).put("user_token", token)
                .put("cp_user_token", "cp" + token.substring(0, 16)).put("fast_login_token", a.fastToken)
                .put("url", a.unverified ? "https://api.sdkhost.example/realname?user_token=" + token : "").put("auth_info", authInfo(a));
        if (withPassword) user.put("password", a.password);
        return user;
    }

    private static JSONObject authInfo(Account a) throws Exception {
        return new JSONObject().put("status", a.unverified ? 0 : 2).put("realName", a.realName).put("id_card", a.idCard)
                .put("birthday", a.idCard == null ? null : a.idCard.substring(6, 10) + "-" + a.idCard.substring(10, 12) + "-" + a.idCard.substring(12, 14));
    }

    /** The real-name page (GET) and its form (POST real_name, id_card), for the user of the token in the url. */
    private synchronized MockResponse realName(RecordedRequest request) throws Exception {
        Account a = tokens.get(String.valueOf(request.getRequestUrl().queryParameter("user_token")));
        if (a == null) return new MockResponse().setResponseCode(404);
        if (request.getMethod().equals("GET")) {
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><body><h3>实名认证</h3>"
                    + "<input id=\"n\" placeholder=\"真实姓名\"><input id=\"c\" placeholder=\"身份证号\"><button onclick=\"fetch(location.href,"
                    + "{method:'POST',body:new URLSearchParams({real_name:n.value,id_card:c.value})}).then(r=>r.text()).then(t=>sdk.authResult(t))\">提交</button></body></html>");
        }
        Map<String, String> p = form(request.getBody().readUtf8());
        a.realName = p.get("real_name");
        a.idCard = p.get("id_card");
        a.unverified = false;
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(authInfo(a).toString());
    }

    private static boolean signed(Map<String, String> p) throws Exception {
        String sign = p.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(CLIENT_KEY);
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest)).equals(sign);
    }

    static Map<String, String> form(String body) throws Exception {
        Map<String, String> p = new ConcurrentHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private static MockResponse result(int code, String msg, Object data) throws Exception {
        JSONObject body = new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
