/*
 * Part of the stub backend standing in for the taxi server (which can't be had here): it starts
 * the servers on 127.0.0.1 and answers the app's HTTP API from the state in Store.
 *
 * Ports (as strings.xml names them): API 8080, files 9090, taxi-info socket 9091, GPS socket 9092.
 * Run alone:  java -cp <classes>:stubs/data:<gson.jar> stub.backend.StubBackend
 * In-process: StubBackend.start() (once per JVM; a port already bound counts as running).
 *
 * Stub paths on 8080, standing in for the other side of a trip and the outside world:
 *   /stub/driver.action?orderNumber=N&action=accept|arrive|destination|finish|cancel|nodriver
 *       (finish with payType=200 online or 100 cash, cancel with comment=reason): changes the
 *       order, queues the push for the customer's client id and answers it.
 *   /stub/pushes.action?channelId=C   the queued pushes of client C (a JSON array), cleared.
 *   /stub/sms.action?mobile=M         the last SMS sent to M (its verifyCode and text).
 *   /stub/version.action?appVersion=N sets the latest version code (and makes its APK).
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.Store.Account;
import stub.backend.Store.Coupon;
import stub.backend.Store.Order;
import stub.backend.Store.Sms;
import stub.backend.Store.Taxi;

public class StubBackend {
    static final String HOST = "127.0.0.1";
    static final int API_PORT = 8080;
    static final int FILE_PORT = 9090;
    static final int TAXI_INFO_PORT = 9091;
    static final int GPS_PORT = 9092;

    // 商户参数 (桩)
    static final String ALIPAY_PARTNER = "2088000000000000";
    static final String ALIPAY_SELLER = "taxi-pay@example.com";
    static final String WECHAT_APPID = "wx00000000000000aa";
    static final String WECHAT_PARTNER = "1000000001";
    static final String MERCHANT_KEY = "stub-backend-merchant-key";

    // 投诉原因与遗失位置的编号 (与 app 的选项一致)
    static final String[] COMPLAIN_REASONS = {"", "服务态度差", "故意绕路", "多收车费", "", "车内环境脏乱", "危险驾驶", "拒载或中途甩客"};
    static final String[] SEATS = {"", "副驾驶座位", "后排左侧座位", "后排中间座位", "后排右侧座位", "后备箱", "座位下方", "其他位置"};

    private static boolean sStarted;
    static Store sStore;

    public static void main(String[] args) throws Exception {
        start();
        if (sStore == null) {
            System.out.println("[stub backend] not started here: port " + API_PORT + " is taken");
            return;
        }
        Thread.currentThread().join();
    }

    /** 每个 JVM 启动一次; 端口已被另一实例占用时视为已在运行 */
    public static synchronized void start() {
        if (sStarted) {
            return;
        }
        final Exception[] failure = new Exception[1];
        // 由守护线程创建服务器, 其派发线程随之为守护线程, 不会拖住 JVM 退出
        Thread starter = new Thread(() -> {
            try {
                startServers();
            } catch (Exception e) {
                failure[0] = e;
            }
        }, "stub-backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException("stub backend did not start", failure[0]);
        }
        sStarted = true;
    }

    private static void startServers() throws IOException {
        Store store = new Store();
        store.load();
        HttpServer api;
        try {
            api = HttpServer.create(new InetSocketAddress(HOST, API_PORT), 50);
        } catch (BindException e) {
            System.out.println("[stub backend] " + HOST + ":" + API_PORT + " already bound: another instance is running");
            return;
        }
        HttpServer files = HttpServer.create(new InetSocketAddress(HOST, FILE_PORT), 50);
        sStore = store;
        SocketServers.start(store, TAXI_INFO_PORT, GPS_PORT);
        api.createContext("/", StubBackend::handleApi);
        files.createContext("/", StubBackend::handleFiles);
        api.setExecutor(Executors.newCachedThreadPool(SocketServers::daemon));
        files.setExecutor(Executors.newCachedThreadPool(SocketServers::daemon));
        api.start();
        files.start();
        System.out.println("[stub backend] listening on " + HOST + ": API " + API_PORT + ", files " + FILE_PORT
                + ", taxi info " + TAXI_INFO_PORT + ", GPS " + GPS_PORT);
    }

    // ---- HTTP ----

    private static void handleApi(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/stub/")) {
                Map<String, String> params = params(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(params(new String(body, StandardCharsets.UTF_8)));
                }
                synchronized (sStore) {
                    stub(ex, path, params);
                }
                return;
            }
            JsonObject request = new JsonObject();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                JsonElement e = new JsonParser().parse(text);
                if (e.isJsonObject()) {
                    request = e.getAsJsonObject();
                }
            }
            JsonObject reply;
            synchronized (sStore) {
                reply = api(path, request);
            }
            if (reply == null) {
                send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                sendJson(ex, HttpURLConnection.HTTP_OK, reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, fail("999999", "服务器错误: " + e));
        }
    }

    private static JsonObject api(String path, JsonObject req) throws IOException {
        switch (path) {
            case "/taxi/dosystem/generateVerifyCode.action":
                return verifyCode(req);
            case "/taxi/doaccount/loginForCust.action":
                return login(req);
            case "/taxi/dologin/reLoginForCust.action":
                return relogin(req);
            case "/taxi/dosystem/checkAppVersion.action":
                return checkVersion(req);
            default:
                break;
        }
        Account a = sStore.auth(req);
        if (a == null) {
            return fail("030101", "登录已失效，请重新登录");
        }
        switch (path) {
            case "/taxi/doaccount/queryCustInfo.action":
                return userInfo(a);
            case "/taxi/doaccount/updateCustInfo.action":
                return updateUserInfo(a, req);
            case "/taxi/doorder/createOrder.action":
                return createOrder(a, req);
            case "/taxi/doorder/queryOrders.action":
                return queryOrders(a, req);
            case "/taxi/doorder/queryOrder.action":
                return orderDetail(a, req);
            case "/taxi/doorder/judgeOrder.action":
                return judge(a, req);
            case "/taxi/dorecord/getRecord.action":
                return record(a, req);
            case "/taxi/dorecord/complain.action":
                return complain(a, req);
            case "/taxi/dorecord/recordLost.action":
                return recordLost(a, req);
            case "/taxi/doorder/cancelOrder.action":
                return cancel(a, req);
            case "/taxi/doaccount/queryUserWallet.action":
                return wallet(a);
            case "/taxi/doaccount/queryUserCoupon.action":
                return coupons(a, req);
            case "/taxi/doaccount/queryUserBalance.action":
                return balance(a);
            case "/taxi/doaccount/realizationBalance.action":
                return realization(a, req);
            case "/taxi/dopay/toPayTaxiOrder.action":
                return pay(a, req);
            default:
                return null;
        }
    }

    // ---- 回复的信封 ----

    static JsonObject ok(Account a, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("retCode", "0");
        r.add("errors", new JsonArray());
        r.addProperty("sessionCode", a == null || a.session == null ? "" : a.session);
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    static JsonObject fail(String code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("retCode", "-1");
        r.add("errors", errors(code, message));
        return r;
    }

    /** 请求被拒: retCode "0", data.status "0", 原因在 errors 里 */
    static JsonObject refused(Account a, String code, String message) {
        JsonObject r = ok(a, status("0"));
        r.add("errors", errors(code, message));
        return r;
    }

    static JsonArray errors(String code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        JsonArray list = new JsonArray();
        list.add(e);
        return list;
    }

    static JsonObject status(String s) {
        JsonObject d = new JsonObject();
        d.addProperty("status", s);
        return d;
    }

    private static String str(JsonObject o, String key) {
        return Store.str(o, key);
    }

    static boolean isMobile(String s) {
        return s.matches("1\\d{10}");
    }

    // ---- 账户 ----

    private static JsonObject verifyCode(JsonObject req) {
        String mobile = str(req, "mobile");
        if (!isMobile(mobile)) {
            return fail("010001", "手机号码格式不正确");
        }
        Sms sms = new Sms();
        sms.code = String.format(Locale.US, "%06d", Store.RANDOM.nextInt(1000000));
        sms.text = "【出租车】您的验证码是" + sms.code + "，5分钟内有效，请勿告诉他人。";
        sms.time = System.currentTimeMillis();
        sStore.sms.put(mobile, sms);
        System.out.println("[stub backend] SMS to " + mobile + ": " + sms.text);
        return ok(null, status("1"));
    }

    private static JsonObject login(JsonObject req) {
        String mobile = str(req, "mobile");
        Sms sms = sStore.sms.get(mobile);
        if (!isMobile(mobile) || sms == null || sms.code.isEmpty() || !sms.code.equals(str(req, "verifyCode"))
                || System.currentTimeMillis() - sms.time > 5 * 60 * 1000) {
            return refused(null, "010002", "验证码错误或已过期");
        }
        sms.code = "";  // 验证码只能用一次
        Account a = sStore.accounts.get(mobile);
        if (a == null) {
            a = sStore.newAccount(mobile);
        }
        sStore.signIn(a, str(req, "channelId"), true);
        return ok(a, status("1"));
    }

    private static JsonObject relogin(JsonObject req) {
        Account a = sStore.accounts.get(str(req, "mobile"));
        if (a == null || a.session == null || !a.session.equals(str(req, "sessionCode"))) {
            return refused(null, "010004", "登录已失效，请重新登录");
        }
        sStore.signIn(a, str(req, "channelId"), false);
        return ok(a, status("1"));
    }

    private static JsonObject userInfo(Account a) {
        int count = 0;
        int metres = 0;
        for (Order o : sStore.ordersOf(a.mobile)) {
            // 到达过目的地的订单才算行程
            if (o.status.compareTo("400") >= 0 && o.status.compareTo("700") <= 0) {
                count++;
                metres += o.distance;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("pic", a.pic);
        d.addProperty("mobile", a.mobile);
        d.addProperty("gender", a.gender);
        d.addProperty("custDispName", a.custDispName);
        d.addProperty("age", a.age);
        d.addProperty("signDesc", a.signDesc);
        d.addProperty("orderAmount", "" + count);
        d.addProperty("mileage", String.format(Locale.US, "%.1f", metres / 1000.0));
        return ok(a, d);
    }

    private static JsonObject updateUserInfo(Account a, JsonObject req) {
        if (req.has("pic")) {
            a.pic = str(req, "pic");
        }
        if (req.has("custDispName")) {
            a.custDispName = str(req, "custDispName");
        }
        if (req.has("gender")) {
            a.gender = str(req, "gender");
        }
        if (req.has("age")) {
            a.age = str(req, "age");
        }
        if (req.has("signDesc")) {
            a.signDesc = str(req, "signDesc");
        }
        if (req.has("mobile") && !str(req, "mobile").equals(a.mobile)) {
            sStore.accounts.remove(a.mobile);
            for (Order o : sStore.ordersOf(a.mobile)) {
                o.mobile = str(req, "mobile");
            }
            a.mobile = str(req, "mobile");
            sStore.accounts.put(a.mobile, a);
        }
        return ok(a, status("1"));
    }

    // ---- 订单 ----

    private static JsonObject createOrder(Account a, JsonObject req) {
        for (Order o : sStore.ordersOf(a.mobile)) {
            if (o.status.compareTo("100") >= 0 && o.status.compareTo("500") <= 0) {
                return refused(a, "011003", "您有未完成的订单");
            }
        }
        Order o = sStore.createOrder(a, Double.parseDouble(str(req, "originLatitude")), Double.parseDouble(str(req, "originLongitude")),
                str(req, "originRef"), Double.parseDouble(str(req, "destLatitude")), Double.parseDouble(str(req, "destLongitude")), str(req, "destRef"));
        JsonObject d = status("1");
        d.addProperty("orderNumber", o.number);
        return ok(a, d);
    }

    private static JsonObject queryOrders(Account a, JsonObject req) {
        String type = str(req, "type");
        int size = intOr(str(req, "pageSize"), 10);
        int first = intOr(str(req, "pageIndex"), 1);  // 本页第一条的序号, 从 1 起
        JsonArray list = new JsonArray();
        int n = 0;
        for (Order o : sStore.ordersOf(a.mobile)) {
            if (type.equals("200") || Store.unfinished(o)) {
                n++;
                if (n >= first && n < first + size) {
                    list.add(sStore.orderData(o));
                }
            }
        }
        return ok(a, list);
    }

    private static int intOr(String s, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Order orderOf(Account a, JsonObject req) {
        Order o = sStore.orders.get(str(req, "orderNumber"));
        return o != null && o.mobile.equals(a.mobile) ? o : null;
    }

    private static JsonObject orderDetail(Account a, JsonObject req) {
        Order o = orderOf(a, req);
        return o == null ? fail("011001", "订单不存在") : ok(a, sStore.orderData(o));
    }

    private static JsonObject judge(Account a, JsonObject req) {
        Order o = orderOf(a, req);
        if (o == null) {
            return fail("011001", "订单不存在");
        }
        int rating;
        try {
            rating = Math.round(Float.parseFloat(str(req, "rating")));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) {
            return refused(a, "011006", "评分须为 1 到 5 星");
        }
        if (!(o.status.equals("500") || o.status.equals("600") || o.status.equals("700")) || o.custOrderRating != null) {
            return refused(a, "011002", "该订单不能评价");
        }
        o.custOrderRating = "" + rating;
        Taxi t = o.taxi;
        int n = Math.max(1, t.orderAmount);
        t.rating = (t.rating * n + rating) / (n + 1);
        return ok(a, status("1"));
    }

    private static JsonObject record(Account a, JsonObject req) {
        Order o = orderOf(a, req);
        if (o == null) {
            return fail("011001", "订单不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("complain", o.complain == null ? "" : o.complain);
        d.addProperty("recordlost", o.recordLost == null ? "" : o.recordLost);
        return ok(a, d);
    }

    private static JsonObject complain(Account a, JsonObject req) {
        Order o = orderOf(a, req);
        if (o == null) {
            return fail("011001", "订单不存在");
        }
        if (o.taxi == null) {
            return refused(a, "011007", "该订单没有司机接单");
        }
        if (o.complain != null) {
            return refused(a, "011008", "该订单已投诉");
        }
        int id = intOr(str(req, "complainId"), 0);
        String reason = id < COMPLAIN_REASONS.length ? COMPLAIN_REASONS[id] : "";
        String describe = str(req, "describe");
        if (reason.isEmpty() && describe.isEmpty()) {
            return refused(a, "011009", "请选择投诉原因或填写投诉内容");
        }
        o.complain = (reason.isEmpty() ? "其他" : reason) + (describe.isEmpty() ? "" : "：" + describe);
        return ok(a, status("1"));
    }

    private static JsonObject recordLost(Account a, JsonObject req) {
        Order o = orderOf(a, req);
        if (o == null) {
            return fail("011001", "订单不存在");
        }
        if (o.taxi == null) {
            return refused(a, "011007", "该订单没有司机接单");
        }
        String phone = str(req, "phone");
        if (!isMobile(phone)) {
            return refused(a, "011010", "联系电话格式不正确");
        }
        int seat = intOr(str(req, "seatId"), 0);
        String describe = str(req, "describe");
        String text = (seat < SEATS.length && seat > 0 ? SEATS[seat] : "未注明位置")
                + (describe.isEmpty() ? "" : "：" + describe) + "（联系电话 " + phone + "）";
        o.recordLost = o.recordLost == null ? text : o.recordLost + "\n" + text;
        return ok(a, status("1"));
    }

    private static JsonObject cancel(Account a, JsonObject req) {
        Order o = orderOf(a, req);
        if (o == null) {
            return fail("011001", "订单不存在");
        }
        switch (o.status) {
            case "100":
                o.status = "801";
                break;
            case "200":
            case "300":
                o.status = "802";
                sStore.releaseTaxi(o);
                break;
            case "400":
            case "500":
                return refused(a, "011002", "行程已结束，不能取消");
            default:
                return refused(a, "011000", "订单已关闭");
        }
        o.actionComment = str(req, "actionComment");
        return ok(a, status("1"));
    }

    // ---- 钱包 ----

    private static JsonObject wallet(Account a) {
        int coupons = 0;
        for (Coupon c : a.coupons) {
            if (Store.usable(c)) {
                coupons++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("coupon", "" + coupons);
        d.addProperty("balance", Store.money(a.balance));
        d.addProperty("point", "" + a.points);
        d.addProperty("accountNumber", a.accountNumber);
        return ok(a, d);
    }

    private static JsonObject coupons(Account a, JsonObject req) {
        String account = str(req, "accountNumber");
        if (!account.isEmpty() && !account.equals(a.accountNumber)) {
            return fail("020002", "账户不符");
        }
        JsonArray list = new JsonArray();
        for (Coupon c : a.coupons) {
            if (Store.usable(c)) {
                JsonObject d = new JsonObject();
                d.addProperty("couponNumber", c.couponNumber);
                d.addProperty("couponName", c.couponName);
                d.addProperty("amount", Store.money(c.amount));
                d.addProperty("expiryDate", c.expiryDate);
                list.add(d);
            }
        }
        return ok(a, list);
    }

    private static JsonObject balance(Account a) {
        Coupon best = Store.bestCoupon(a);
        JsonObject d = new JsonObject();
        d.addProperty("balance", Store.money(a.balance));
        d.addProperty("coupon", best == null ? "0" : Store.money(best.amount));
        d.addProperty("couponNumber", best == null ? "" : best.couponNumber);
        d.addProperty("accountNumber", a.accountNumber);
        return ok(a, d);
    }

    /** 余额提现 */
    private static JsonObject realization(Account a, JsonObject req) {
        BigDecimal amount = new BigDecimal(str(req, "amount"));
        if (amount.signum() <= 0 || amount.compareTo(a.balance) > 0) {
            return refused(a, "020001", "提现金额无效或超过余额");
        }
        a.balance = a.balance.subtract(amount);
        return ok(a, status("1"));
    }

    // ---- 支付 ----

    /** 请求里的原样字符串 (签名按原文计算) */
    private static String raw(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject pay(Account a, JsonObject req) {
        String orderNumber = raw(req, "orderNumber");
        String payAmount = raw(req, "payAmount");
        String payTypeAndAmount = raw(req, "payTypeAndAmount");
        String accountNumber = raw(req, "accountNumber");
        String sign = Store.md5("orderNumber=" + orderNumber + "&payAmount=" + payAmount
                + "&payTypeAndAmount=" + payTypeAndAmount + "&accountNumber=" + accountNumber);
        if (!sign.equals(raw(req, "sign"))) {
            return fail("040001", "签名校验失败");
        }
        Order o = orderOf(a, req);
        if (o == null) {
            return fail("011001", "订单不存在");
        }
        if (o.status.equals("700")) {
            return ok(a, status("2"));  // 已付清
        }
        if (!o.status.equals("500")) {
            return fail("040002", "订单当前不能支付");
        }
        if (!accountNumber.equals(a.accountNumber)) {
            return fail("040003", "账户不符");
        }
        BigDecimal price = new BigDecimal(o.price);
        BigDecimal cent = new BigDecimal("0.01");
        String couponNumber = null;
        BigDecimal couponPart = BigDecimal.ZERO;
        BigDecimal balancePart = BigDecimal.ZERO;
        BigDecimal online = null;
        String channel = null;
        try {
            if (new BigDecimal(payAmount).subtract(price).abs().compareTo(cent) > 0) {
                return fail("040004", "支付金额与车费不符");
            }
            // 形如 "2#券额#券号," "1#余额," "3|4#在线金额"
            for (String item : payTypeAndAmount.split(",")) {
                if (item.trim().isEmpty()) {
                    continue;
                }
                String[] f = item.trim().split("#");
                BigDecimal amount = new BigDecimal(f[1]);
                switch (f[0]) {
                    case "2":
                        Coupon c = Store.coupon(a, f.length > 2 ? f[2] : "");
                        if (c == null || !Store.usable(c) || c.amount.compareTo(amount) != 0) {
                            return fail("040006", "优惠券不可用");
                        }
                        couponNumber = c.couponNumber;
                        couponPart = amount.min(price);
                        break;
                    case "1":
                        if (amount.signum() < 0 || amount.compareTo(a.balance) > 0) {
                            return fail("040007", "余额不足");
                        }
                        balancePart = amount;
                        break;
                    case "3":
                    case "4":
                    case "5":
                        online = amount;
                        channel = f[0];
                        break;
                    default:
                        return fail("040005", "支付方式有误");
                }
            }
        } catch (RuntimeException e) {
            return fail("040005", "支付方式有误");
        }
        BigDecimal rest = price.subtract(couponPart).subtract(balancePart);
        if (rest.signum() < 0) {
            balancePart = balancePart.add(rest).max(BigDecimal.ZERO);
            rest = BigDecimal.ZERO;
        }
        if (rest.compareTo(cent) < 0 && (online == null || online.compareTo(cent) < 0)) {
            sStore.settle(o, a, couponNumber, balancePart);
            return ok(a, status("2"));
        }
        if (online == null || channel.equals("5") || online.subtract(rest).abs().compareTo(cent) > 0) {
            return fail("040004", "支付金额与车费不符");
        }
        return ok(a, payData(o, channel, rest));
    }

    /** 余下金额交给支付宝 (3) 或微信 (4) 的参数, 只含 app 读取的字段 */
    private static JsonObject payData(Order o, String channel, BigDecimal rest) {
        JsonObject d = status("1");
        if (channel.equals("3")) {
            String content = "partner=\"" + ALIPAY_PARTNER + "\"&seller_id=\"" + ALIPAY_SELLER + "\"&out_trade_no=\"" + o.number
                    + "\"&subject=\"出租车车费\"&total_fee=\"" + String.format(Locale.US, "%.2f", rest) + "\"";
            d.addProperty("pay_infor", content + "&sign=\"" + Store.md5(content + MERCHANT_KEY) + "\"&sign_type=\"MD5\"");
        } else {
            String prepayId = "wx" + o.number;
            String nonce = Store.randomHex(16);
            String timestamp = "" + System.currentTimeMillis() / 1000;
            String signText = "appid=" + WECHAT_APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WECHAT_PARTNER
                    + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + MERCHANT_KEY;
            d.addProperty("appid", WECHAT_APPID);
            d.addProperty("partnerid", WECHAT_PARTNER);
            d.addProperty("prepayid", prepayId);
            d.addProperty("noncestr", nonce);
            d.addProperty("timestamp", timestamp);
            d.addProperty("sign", Store.md5(signText).toUpperCase(Locale.US));
        }
        return d;
    }

    private static JsonObject checkVersion(JsonObject req) {
        Account a = sStore.auth(req);
        int latest = Integer.parseInt(str(sStore.version, "appVersion"));
        int current;
        try {
            current = Integer.parseInt(str(req, "appVersion"));
        } catch (NumberFormatException e) {
            return ok(a, null);  // 不明的版本号: 不提示更新
        }
        if (latest <= current) {
            return ok(a, null);
        }
        JsonObject d = new JsonObject();
        for (String key : new String[] {"appVersion", "appDesc", "appVersionDesc", "releaseTime", "appName"}) {
            d.addProperty(key, str(sStore.version, key));
        }
        return ok(a, d);
    }

    // ---- 桩路径: 司机一方与外部 ----

    private static void stub(HttpExchange ex, String path, Map<String, String> params) throws IOException {
        switch (path) {
            case "/stub/driver.action":
                driver(ex, params);
                break;
            case "/stub/pushes.action": {
                List<String> queue = sStore.pushes.remove(params.getOrDefault("channelId", ""));
                StringBuilder sb = new StringBuilder("[");
                if (queue != null) {
                    sb.append(String.join(",", queue));
                }
                send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", sb.append("]").toString().getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "/stub/sms.action": {
                String mobile = params.getOrDefault("mobile", "");
                Sms sms = sStore.sms.get(mobile);
                if (sms == null) {
                    sendJson(ex, HttpURLConnection.HTTP_NOT_FOUND, fail("010006", "没有发给 " + mobile + " 的短信"));
                    break;
                }
                JsonObject d = new JsonObject();
                d.addProperty("mobile", mobile);
                d.addProperty("verifyCode", sms.code);
                d.addProperty("text", sms.text);
                d.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(sms.time)));
                sendJson(ex, HttpURLConnection.HTTP_OK, d);
                break;
            }
            case "/stub/version.action": {
                int code = intOr(params.getOrDefault("appVersion", ""), 0);
                if (code < 1) {
                    sendJson(ex, HttpURLConnection.HTTP_BAD_REQUEST, fail("070001", "appVersion 须为正整数"));
                    break;
                }
                sStore.setLatestVersion(code, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                sendJson(ex, HttpURLConnection.HTTP_OK, sStore.version);
                break;
            }
            default:
                send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** 司机端的一个动作: 改订单, 推送给乘客的客户端, 并回复这条推送 */
    private static void driver(HttpExchange ex, Map<String, String> params) throws IOException {
        Order o = sStore.orders.get(params.getOrDefault("orderNumber", ""));
        String action = params.getOrDefault("action", "");
        if (o == null) {
            sendJson(ex, HttpURLConnection.HTTP_NOT_FOUND, fail("011001", "订单不存在"));
            return;
        }
        String need;
        switch (action) {
            case "accept":
            case "nodriver":
                need = "100";
                break;
            case "arrive":
                need = "200";
                break;
            case "destination":
                need = "300";
                break;
            case "finish":
                need = "400";
                break;
            case "cancel":
                need = o.status.equals("300") ? "300" : "200";
                break;
            default:
                sendJson(ex, HttpURLConnection.HTTP_BAD_REQUEST, fail("070002", "未知的动作: " + action));
                return;
        }
        if (!o.status.equals(need)) {
            sendJson(ex, HttpURLConnection.HTTP_CONFLICT, fail("070003", "订单状态为 " + o.status + "，不能 " + action));
            return;
        }
        long now = System.currentTimeMillis();
        JsonObject push;
        switch (action) {
            case "accept": {
                List<Taxi> free = sStore.freeTaxisNear(o.originLat, o.originLng, Double.MAX_VALUE);
                if (free.isEmpty()) {
                    sendJson(ex, HttpURLConnection.HTTP_CONFLICT, fail("070004", "没有空闲的出租车"));
                    return;
                }
                o.taxi = free.get(0);
                o.taxi.order = o;
                o.acceptedAt = now;
                o.status = "200";
                push = Store.push("300027", sStore.orderData(o), "司机已接单");
                break;
            }
            case "arrive":
                o.taxi.lat = o.originLat;
                o.taxi.lng = o.originLng;
                o.status = "300";
                push = Store.push("300031", sStore.orderData(o), "司机已到达上车地点");
                break;
            case "destination":
                o.taxi.lat = o.destLat;
                o.taxi.lng = o.destLng;
                o.arriveTime = Store.hhmm(now);
                o.status = "400";
                push = Store.push("300048", sStore.orderData(o), "已到达目的地");
                break;
            case "finish": {
                String payType = params.getOrDefault("payType", "");
                if (!payType.equals("200") && !payType.equals("100")) {
                    sendJson(ex, HttpURLConnection.HTTP_BAD_REQUEST, fail("070005", "payType 须为 200 (在线) 或 100 (现金)"));
                    return;
                }
                o.payType = payType;
                o.taxi.orderAmount++;
                sStore.releaseTaxi(o);
                if (payType.equals("200")) {
                    o.status = "500";
                    push = Store.push("300029", sStore.orderData(o), "请支付车费");
                } else {
                    o.status = "600";
                    sStore.accounts.get(o.mobile).points += o.price;
                    push = Store.push("300033", sStore.orderData(o), "已现金支付车费");
                }
                break;
            }
            case "cancel": {
                String comment = params.getOrDefault("comment", "").trim();
                if (comment.isEmpty()) {
                    sendJson(ex, HttpURLConnection.HTTP_BAD_REQUEST, fail("070006", "取消须附原因 comment"));
                    return;
                }
                sStore.releaseTaxi(o);
                o.status = "811";
                o.actionComment = comment;
                push = Store.push("300028", sStore.orderData(o), "司机取消了订单");
                break;
            }
            default: {
                o.status = "812";
                JsonObject d = new JsonObject();
                d.addProperty("title", "附近暂无司机应答，请稍后再试");
                d.addProperty("orderNumber", o.number);
                push = Store.push("300026", d, "没有司机应答");
                break;
            }
        }
        sStore.queuePush(sStore.accounts.get(o.mobile).channelId, push);
        send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", Store.ascii(push).getBytes(StandardCharsets.UTF_8));
    }

    // ---- 文件服务器 (9090) ----

    private static void handleFiles(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ex.getRequestMethod().equals("POST") && path.equals("/systools-web/commonFileUpload/upload.action")) {
                JsonObject reply;
                synchronized (sStore) {
                    reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                }
                sendJson(ex, HttpURLConnection.HTTP_OK, reply);
                return;
            }
            String key = path.replaceFirst("^/+", "");
            byte[] file;
            synchronized (sStore) {
                file = sStore.files.get(key);
            }
            if (file == null) {
                send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=utf-8", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, HttpURLConnection.HTTP_OK, contentType(key), file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, fail("999999", "服务器错误: " + e));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** multipart 上传: 文本部分 prefix 为目录, 每个文件部分存为 prefix/yyyyMMdd/随机名.扩展名 */
    private static JsonObject upload(String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            return fail("050002", "不是 multipart 请求");
        }
        // ISO-8859-1 逐字节对应, 便于切分二进制内容
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String prefix = "upload";
        Map<String, byte[]> fileParts = new HashMap<>();
        for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (part.startsWith("--") || headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = PART_NAME.matcher(headers);
            Matcher filename = PART_FILENAME.matcher(headers);
            if (filename.find()) {
                fileParts.put(filename.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name.find() && name.group(1).equals("prefix")) {
                String p = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).replaceAll("[^A-Za-z0-9_-]", "");
                prefix = p.isEmpty() ? prefix : p;
            }
        }
        if (fileParts.isEmpty()) {
            return fail("050001", "没有收到文件");
        }
        JsonArray list = new JsonArray();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        for (Map.Entry<String, byte[]> f : fileParts.entrySet()) {
            String ext = f.getKey().contains(".") ? f.getKey().substring(f.getKey().lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9]", "") : "bin";
            String path = prefix + "/" + day + "/" + Store.randomHex(8) + "." + ext.toLowerCase(Locale.US);
            sStore.files.put(path, f.getValue());
            JsonObject d = new JsonObject();
            d.addProperty("path", path);
            list.add(d);
        }
        return ok(null, list);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase(Locale.US);
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    // ---- 读写 ----

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject reply) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
