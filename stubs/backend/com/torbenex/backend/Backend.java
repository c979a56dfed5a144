/*
 * Stand-in for the two servers the app talks to, neither of which can be had here:
 *  - the app's own server (HttpHelper's address, path /VipTaxi/User): actions 9001-9034 of
 *    shared/PROTOCOL.md, each doing its work on users, addresses, orders, coupons and messages
 *    kept in memory;
 *  - the SMS gateway (NetWorkHttp's address, path /sms.aspx): keeps every text sent to a phone.
 * There are no drivers: an order keeps its status until a test acts as the driver through this
 * class's methods, or a person through GET /driver?order_code=D1001&order_status=d&total_money=30
 * (each other parameter sets that field of the order, as set() does).
 *
 * Alone:  mvn -q -B test-compile exec:java -Dexec.classpathScope=test
 *           -Dexec.mainClass=com.torbenex.backend.Backend -Dexec.args=8080
 * App:    -Dtorbenex.server=http://127.0.0.1:8080/VipTaxi/User
 *         -Dtorbenex.sms=http://127.0.0.1:8080/sms.aspx
 * Tests:  Backend b = Backend.start(0); ... b.stop();
 */
package com.torbenex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    /** Statuses of this stand-in; "0", "2", "h", "7", "8", "g", "d" are the app's. */
    public static final String PAID = "p", CANCELLED = "c", DELETED = "x";
    /** Face value of the coupon a redeemed invitation code gives. */
    public static final String INVITATION_COUPON = "10.00";

    /** A user, found by phone. Read freely; change through the Backend's methods. */
    public static class User {
        public String phone, code, invitationCode, clientId = "", name = "", names = "", balance = "0.00";
        /** The invitation code this user redeemed (9029), or null. */
        public String redeemed;
        public final List<String> friends = new ArrayList<>();
        public final List<Map<String, String>> messages = new ArrayList<>();
    }

    private final Map<String, User> users = new LinkedHashMap<>();              // by phone
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();  // by order_code
    private final Map<String, Map<String, String>> coupons = new LinkedHashMap<>(); // by coupon_issue
    private final Map<String, Map<String, String>> addresses = new LinkedHashMap<>(); // by code
    private final Map<String, List<String>> sms = new HashMap<>();             // by mobile
    private int serial = 1000;
    private final HttpServer server;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/VipTaxi/User", this::api);
        server.createContext("/sms.aspx", this::gateway);
        server.createContext("/driver", this::driver);
        server.start();
    }

    /** Starts on 127.0.0.1 at the port (0: a free one). */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot listen on " + port, e);
        }
    }

    public static void main(String[] args) {
        System.out.println("backend stand-in on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).serverUrl());
    }

    public int port() { return server.getAddress().getPort(); }
    public String serverUrl() { return "http://127.0.0.1:" + port() + "/VipTaxi/User"; }
    public String smsUrl() { return "http://127.0.0.1:" + port() + "/sms.aspx"; }
    public void stop() { server.stop(0); }

    /** Points the app (same JVM) at this stand-in: sets torbenex.server and torbenex.sms. */
    public Backend useInApp() {
        System.setProperty("torbenex.server", serverUrl());
        System.setProperty("torbenex.sms", smsUrl());
        return this;
    }

    // ---- state, for tests ----

    /** The user of that phone, or null before their first login. */
    public synchronized User user(String phone) { return users.get(phone); }

    /** The user of that phone, made as at a first login (9001) when missing. */
    public synchronized User login(String phone) {
        User u = users.get(phone);
        if (u == null) {
            u = new User();
            u.phone = phone;
            u.code = "U" + next();
            u.invitationCode = "YQ" + next();
            users.put(phone, u);
        }
        return u;
    }

    public synchronized String balance(String phone) { return login(phone).balance; }

    /** Adds the amount (may be negative) to the balance and returns the new balance. */
    public synchronized String credit(String phone, String amount) {
        User u = login(phone);
        return u.balance = add(u.balance, amount);
    }

    /** A copy of an order's fields (protocol key names, plus user_code), or null. */
    public synchronized Map<String, String> order(String orderCode) {
        Map<String, String> o = orders.get(orderCode);
        return o == null ? null : new LinkedHashMap<>(o);
    }

    /** Codes of the orders placed by the user of that phone, oldest first. */
    public synchronized List<String> orders(String phone) {
        User u = users.get(phone);
        List<String> r = new ArrayList<>();
        for (Map<String, String> o : orders.values()) if (u != null && u.code.equals(o.get("user_code"))) r.add(o.get("order_code"));
        return r;
    }

    /** Code of the last order the user of that phone placed, or null. */
    public synchronized String lastOrder(String phone) {
        List<String> r = orders(phone);
        return r.isEmpty() ? null : r.get(r.size() - 1);
    }

    /**
     * Sets one field of an order, as the driver side would, e.g. set(code, "order_status", "2").
     * total_money and pay_money are written as amounts ("30" gives "30.00").
     */
    public synchronized void set(String orderCode, String key, String value) {
        Map<String, String> o = orders.get(orderCode);
        if (o == null) throw new IllegalArgumentException("no order " + orderCode);
        o.put(key, key.endsWith("_money") ? money(value) : value);
    }

    /** A driver takes the order: status "2" with the driver's name, phone and plate. */
    public synchronized void accept(String orderCode, String driverName, String driverPhone, String plate) {
        set(orderCode, "order_status", "2");
        set(orderCode, "driver_name", driverName);
        set(orderCode, "driver_account", driverPhone);
        set(orderCode, "License_plateNumber", plate);
        if (orders.get(orderCode).get("present_level").isEmpty()) set(orderCode, "present_level", "5");
    }

    /**
     * The driver ends the trip: status "d" (finished, to be paid), pay_money = fare, total_money =
     * fare less the order's coupon (what 9030 takes from the balance), and the actual lengths.
     */
    public synchronized void finish(String orderCode, String fare, String minutes, String km) {
        Map<String, String> o = orders.get(orderCode);
        if (o == null) throw new IllegalArgumentException("no order " + orderCode);
        o.put("order_status", "d");
        o.put("pay_money", money(fare));
        o.put("total_money", afterCoupon(money(fare), coupons.get(o.get("couponissue"))));
        o.put("actual_timeLength", minutes);
        o.put("actual_roadLength", km);
    }

    /**
     * Gives the user of that phone a coupon and returns its code (coupon_issue). type "0" face
     * value (money in yuan) or "1" discount (money in tenths, e.g. "8.5", capped at limit);
     * orderType "1" any, "2" airport, "3" charter, "4" cross-city.
     */
    public synchronized String addCoupon(String phone, String type, String money, String limit, String orderType) {
        String code = "C" + next();
        Map<String, String> c = new LinkedHashMap<>(Map.of("coupon_issue", code, "coupon_code", code, "coupon_type", type,
                "coupon_money", money, "limit_money", limit, "order_type", orderType, "user_code", login(phone).code, "used", "0",
                "activity_startingTime", LocalDateTime.now().format(DAY), "activity_endingTime", LocalDateTime.now().plusMonths(3).format(DAY)));
        coupons.put(code, c);
        return code;
    }

    /** A copy of a coupon's fields (with user_code and used "0"/"1"), or null. */
    public synchronized Map<String, String> coupon(String code) {
        Map<String, String> c = coupons.get(code);
        return c == null ? null : new LinkedHashMap<>(c);
    }

    /** Texts sent to that phone through the SMS gateway, oldest first. */
    public synchronized List<String> sms(String phone) { return new ArrayList<>(sms.getOrDefault(phone, List.of())); }

    /** The 4-digit code in the last text sent to that phone, or null. */
    public synchronized String smsCode(String phone) {
        List<String> l = sms.getOrDefault(phone, List.of());
        if (l.isEmpty()) return null;
        Matcher m = Pattern.compile("\\d{4}").matcher(l.get(l.size() - 1));
        return m.find() ? m.group() : null;
    }

    // ---- HTTP ----

    private void gateway(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex);
        synchronized (this) {
            sms.computeIfAbsent(q.getOrDefault("mobile", ""), k -> new ArrayList<>()).add(q.getOrDefault("content", ""));
        }
        reply(ex, "text/plain; charset=utf-8", "ok");
    }

    private void driver(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex);
        String code = q.remove("order_code"), body;
        try {
            for (Map.Entry<String, String> e : q.entrySet()) set(code, e.getKey(), e.getValue());
            body = GSON.toJson(order(code));
        } catch (RuntimeException e) {
            body = e.getMessage();
        }
        reply(ex, "application/json; charset=utf-8", body);
    }

    private void api(HttpExchange ex) throws IOException {
        JsonObject r = new JsonObject();
        try {
            JsonObject req = JsonParser.parseString(params(ex).getOrDefault("json_data", "")).getAsJsonObject();
            JsonObject d = req.has("resData") && req.get("resData").isJsonObject() ? req.getAsJsonObject("resData") : new JsonObject();
            Object data;
            synchronized (this) {
                data = act(str(req, "action"), d);
            }
            r.addProperty("retNum", "0");
            r.addProperty("retMsg", "成功");
            r.add("retData", GSON.toJsonTree(data));
        } catch (Fail f) {
            r.addProperty("retNum", f.num);
            r.addProperty("retMsg", f.getMessage());
            r.addProperty("retData", f.num);
        } catch (RuntimeException e) {
            r.addProperty("retNum", "1");
            r.addProperty("retMsg", "请求有误: " + e);
            r.addProperty("retData", "");
        }
        reply(ex, "application/json; charset=utf-8", r.toString());
    }

    private Object act(String action, JsonObject d) {
        switch (action) {
            case "9001": {
                String phone = str(d, "uname");
                if (phone.isEmpty()) throw new Fail("1", "手机号为空");
                User u = login(phone);
                u.clientId = str(d, "ClientID");
                return Map.of("user_code", u.code, "invitation_code", u.invitationCode);
            }
            case "9003": {
                User u = byCode(str(d, "userCode"));
                String phone = str(d, "phoneNum");
                if (!phone.isEmpty() && !phone.equals(u.phone)) {
                    if (users.containsKey(phone)) throw new Fail("1", "手机号已被使用");
                    users.remove(u.phone);
                    u.phone = phone;
                    users.put(phone, u);
                }
                u.name = str(d, "name");
                u.names = str(d, "names");
                return "";
            }
            case "9004": case "9005": case "9006": case "9007": case "9008":
                return place(d);
            case "9009": {
                List<Map<String, String>> l = ordersOf(byCode(str(d, "userCode")), true);
                if (l.isEmpty()) throw new Fail("2", "没有当前行程");
                return pickAll(l, "order_code", "order_type", "start", "destination", "order_time", "estimateCost", "order_status");
            }
            case "9010":
                return pick(order(d), "estimateCost", "start", "destination", "order_time", "present_level", "car_type",
                        "driver_name", "order_status", "driver_account", "order_type", "License_plateNumber", "order_code");
            case "9011": {
                List<Map<String, String>> l = ordersOf(byCode(str(d, "userCode")), false);
                if (l.isEmpty()) throw new Fail("2", "没有历史行程");
                return pickAll(l, "order_code", "order_type", "start", "destination", "transport_time", "total_money");
            }
            case "9012":
                return pick(order(d), "actual_timeLength", "actual_roadLength", "destination", "order_type",
                        "transport_time", "start", "estimateCost", "total_money", "pay_money", "order_code");
            case "9015":
                return Map.of("userAccount_balance", byCode(str(d, "userCode")).balance);
            case "9016": {
                User u = byCode(str(d, "user_code"));
                u.balance = add(u.balance, money(str(d, "operation_money")));
                return Map.of("userAccount_balance", u.balance);
            }
            case "9017": {
                String user = byCode(str(d, "userCode")).code;
                List<Map<String, String>> l = new ArrayList<>();
                for (Map<String, String> c : coupons.values())
                    if (user.equals(c.get("user_code")) && "0".equals(c.get("used"))) l.add(c);
                if (l.isEmpty()) throw new Fail("2", "没有优惠券");
                return pickAll(l, "coupon_issue", "coupon_code", "coupon_type", "coupon_money", "limit_money", "order_type",
                        "activity_startingTime", "activity_endingTime");
            }
            case "9018": {
                String user = byCode(str(d, "usercode")).code;
                List<Map<String, String>> l = new ArrayList<>();
                for (Map<String, String> a : addresses.values()) if (user.equals(a.get("user_code"))) l.add(a);
                return pickAll(l, "userAddress_code", "userAddress_name", "userAddress_position", "userAddress_longitude", "userAddress_latitude");
            }
            case "9019": {
                Map<String, String> a = addresses.get(str(d, "userAddress_code"));
                if (a == null) throw new Fail("1", "没有这个地址");
                address(a, d);
                return "";
            }
            case "9020": {
                Map<String, String> a = new LinkedHashMap<>();
                a.put("userAddress_code", "A" + next());
                a.put("user_code", byCode(str(d, "userCode")).code);
                address(a, d);
                addresses.put(a.get("userAddress_code"), a);
                return "";
            }
            case "9021":
                return pick(order(d), "car_type", "present_level", "estimateCost", "driver_name", "total_money", "order_code");
            case "9022": {
                User u = byCode(str(d, "userCode"));
                if (u.messages.isEmpty()) throw new Fail("2", "没有消息");
                return pickAll(u.messages, "message_title", "message_content", "publish_time");
            }
            case "9023":
                byCode(str(d, "userCode")).messages.clear();
                return "";
            case "9024":
                if (addresses.remove(str(d, "addresscode")) == null) throw new Fail("1", "没有这个地址");
                return "";
            case "9026": {
                Map<String, String> o = order(d);
                if (!Set.of("0", "2", "h", "7").contains(o.get("order_status"))) throw new Fail("1", "订单不能取消");
                o.put("order_status", CANCELLED);
                message(o, "订单已取消", "您的订单" + o.get("order_code") + "已取消");
                return "";
            }
            case "9027": {
                List<Map<String, String>> l = new ArrayList<>();
                for (String f : byCode(str(d, "userCode")).friends) l.add(Map.of("name", f));
                return l;
            }
            case "9029": {
                User u = byCode(str(d, "userCode"));
                String code = str(d, "invitationed_code");
                User inviter = null;
                for (User x : users.values()) if (x.invitationCode.equalsIgnoreCase(code)) inviter = x;
                if (inviter == null || inviter == u || u.redeemed != null) throw new Fail("1", "兑换失败");
                u.redeemed = inviter.invitationCode;
                inviter.friends.add(u.name.isEmpty() ? u.phone : u.name);
                addCoupon(u.phone, "0", INVITATION_COUPON, INVITATION_COUPON, "1");
                return "0";
            }
            case "9030": {
                Map<String, String> o = orders.get(str(d, "order_code"));
                if (o == null) throw new Fail("1", "没有这个订单");
                if (!Set.of("g", "d").contains(o.get("order_status"))) throw new Fail("1", "订单未完成，不能付款");
                String total = money(o.get("total_money").isEmpty() ? str(d, "total_money") : o.get("total_money"));
                User u = byCode(o.get("user_code"));
                String left = add(u.balance, "-" + total);
                if (left.startsWith("-")) throw new Fail("3", "余额不足，请充值");
                u.balance = left;
                o.put("total_money", total);
                if (o.get("pay_money").isEmpty()) o.put("pay_money", total);
                o.put("order_status", PAID);
                o.put("comment_type", str(d, "comment_type"));
                o.put("comment_content", str(d, "comment_content"));
                message(o, "支付成功", "订单" + o.get("order_code") + "已支付" + total + "元");
                return "";
            }
            case "9031":
                order(d).put("order_status", DELETED);
                return "";
            case "9032": {
                String phone = str(d, "peoplePhone");
                for (Map<String, String> o : orders.values())
                    if (phone.equals(o.get("peoplePhone")) && open(o) && !"7".equals(o.get("order_status"))) return "1";
                return "0";
            }
            case "9034": {
                Map<String, String> o = order(d);
                if (!open(o)) throw new Fail("1", "订单已结束");
                o.put("billing_answer", str(d, "yesOrNo"));
                // "y" starts billing; "n" leaves the order as it was (the driver may ask again).
                if ("y".equals(str(d, "yesOrNo"))) o.put("order_status", "8");
                return "";
            }
            default:
                throw new Fail("1", "未知的请求 " + action);
        }
    }

    /** 9004-9008: a new order, status "0"; a named coupon is used up. */
    private Object place(JsonObject d) {
        User u = byCode(str(d, "userCode"));
        String coupon = str(d, "couponissue");
        if (coupon.isEmpty()) coupon = "0";
        if (!coupon.equals("0")) {
            Map<String, String> c = coupons.get(coupon);
            if (c == null || !u.code.equals(c.get("user_code")) || !"0".equals(c.get("used"))) throw new Fail("1", "优惠券不可用");
            c.put("used", "1");
        }
        Map<String, String> o = new LinkedHashMap<>();
        for (String k : new String[] {"orderType", "carType", "start", "destination", "startLatitude", "startLongitude",
                "endLatitude", "endLongitude", "transportTime", "startingTime", "estimateTime", "flightNumber",
                "orderingNeed", "peopleName", "peoplePhone", "estimateCost"}) o.put(k, str(d, k));
        o.put("couponissue", coupon);
        o.put("user_code", u.code);
        o.put("order_code", "D" + next());
        o.put("order_type", o.get("orderType"));
        o.put("car_type", o.get("carType"));
        o.put("order_status", "0");
        o.put("order_time", now());
        o.put("transport_time", o.get("transportTime").isEmpty() ? o.get("order_time") : o.get("transportTime"));
        for (String k : new String[] {"present_level", "driver_name", "driver_account", "License_plateNumber",
                "total_money", "pay_money", "actual_timeLength", "actual_roadLength"}) o.put(k, "");
        orders.put(o.get("order_code"), o);
        message(o, "下单成功", "您的订单" + o.get("order_code") + "已提交，从" + o.get("start") + "到" + o.get("destination"));
        return Map.of("order_code", o.get("order_code"));
    }

    private List<Map<String, String>> ordersOf(User u, boolean open) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> o : orders.values())
            if (u.code.equals(o.get("user_code")) && (open ? open(o) : PAID.equals(o.get("order_status")))) l.add(o);
        return l;
    }

    private static boolean open(Map<String, String> o) {
        return !Set.of(PAID, CANCELLED, DELETED).contains(o.get("order_status"));
    }

    private Map<String, String> order(JsonObject d) {
        Map<String, String> o = orders.get(str(d, "orderCode"));
        if (o == null || DELETED.equals(o.get("order_status"))) throw new Fail("1", "没有这个订单");
        return o;
    }

    private User byCode(String code) {
        for (User u : users.values()) if (u.code.equals(code)) return u;
        throw new Fail("1", "用户不存在，请重新登录");
    }

    private static void address(Map<String, String> a, JsonObject d) {
        a.put("userAddress_name", str(d, "name"));
        a.put("userAddress_position", str(d, "position"));
        a.put("userAddress_longitude", str(d, "longitude"));
        a.put("userAddress_latitude", str(d, "latitude"));
    }

    private void message(Map<String, String> o, String title, String content) {
        byCode(o.get("user_code")).messages.add(0, Map.of("message_title", title, "message_content", content, "publish_time", now()));
    }

    /** Amount after a coupon: face value off, or a discount (tenths) whose saving is capped by limit_money. */
    private static String afterCoupon(String fare, Map<String, String> c) {
        if (c == null) return fare;
        BigDecimal f = new BigDecimal(fare), off;
        if ("1".equals(c.get("coupon_type"))) {
            off = f.subtract(f.multiply(new BigDecimal(c.get("coupon_money"))).divide(BigDecimal.TEN));
            if (!c.get("limit_money").isEmpty()) off = off.min(new BigDecimal(c.get("limit_money")));
        } else {
            off = new BigDecimal(c.get("coupon_money"));
        }
        return f.subtract(off).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- small helpers ----

    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private static final class Fail extends RuntimeException {
        final String num;
        Fail(String num, String msg) { super(msg); this.num = num; }
    }

    private int next() { return ++serial; }

    private static String now() { return LocalDateTime.now().format(MINUTE); }

    private static String money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            throw new Fail("1", "金额有误: " + s);
        }
    }

    private static String add(String a, String b) { return new BigDecimal(a).add(new BigDecimal(money(b))).setScale(2).toPlainString(); }

    /** A key of the request as text; "" when missing or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The listed keys of a record, each present ("" when unset). */
    private static Map<String, String> pick(Map<String, String> src, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, src.getOrDefault(k, ""));
        return m;
    }

    private static List<Map<String, String>> pickAll(List<Map<String, String>> l, String... keys) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> m : l) r.add(pick(m, keys));
        return r;
    }

    /** Query string parameters, then form-body ones (URL-decoded UTF-8). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.contains("x-www-form-urlencoded")) parse(body, p);
        return p;
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            p.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
