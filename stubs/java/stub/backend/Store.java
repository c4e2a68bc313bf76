/*
 * Part of the stub backend standing in for the taxi server: its state in memory (taxis, accounts,
 * sessions, orders, queued pushes, stored files) and the rules that change it. Places and distances
 * come from StubPlaces, the place list that the map stand-ins share.
 * Callers hold the Store's lock (synchronized (store)) around every use.
 */
package stub.backend;

import com.baidu.mapapi.search.core.StubPlaces;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static com.baidu.mapapi.search.core.StubPlaces.distance;

class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();
    // 假定车速 30 km/h, 以米/秒计
    static final double SPEED = 30 / 3.6;
    // 附近出租车的范围 (米)
    static final double NEAR_RADIUS = 5000;

    static class Taxi {
        String driverName, driverDispName, corpDescName, vehicleModel, vehicleColor, plateNumber, driverMobile, pic;
        double rating, lat, lng;
        int orderAmount;
        Order order;  // 当前行程, 空闲时为 null
    }

    static class Coupon {
        String couponNumber, couponName, expiryDate;
        BigDecimal amount;
        boolean used;
    }

    static class Account {
        String mobile, custDispName, gender, age, signDesc, pic, accountNumber, session, channelId = "";
        BigDecimal balance;
        int points;
        List<Coupon> coupons = new ArrayList<>();
        // GPS 上报的最后位置
        String gpsLat, gpsLng, gpsTime;
    }

    static class Order {
        String number, mobile, status, originRef, destRef, payType, custOrderRating, arriveTime, actionComment;
        String complain, recordLost;
        double originLat, originLng, destLat, destLng;
        int distance, costTime, price;
        long createdAt, acceptedAt;
        Taxi taxi;
    }

    static class Sms {
        String code, text;
        long time;
    }

    final List<Taxi> taxis = new ArrayList<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> sessions = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, List<String>> pushes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    JsonObject version;
    private int mOrderSeq;

    /** 从类路径上的数据文件装入初始状态 */
    void load() throws IOException {
        for (JsonElement e : readJson("/taxis.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Taxi t = new Taxi();
            t.driverName = str(o, "driverName");
            t.driverDispName = str(o, "driverDispName");
            t.corpDescName = str(o, "corpDescName");
            t.vehicleModel = str(o, "vehicleModel");
            t.vehicleColor = str(o, "vehicleColor");
            t.plateNumber = str(o, "plateNumber");
            t.driverMobile = str(o, "driverMobile");
            t.rating = Double.parseDouble(str(o, "rating"));
            t.orderAmount = Integer.parseInt(str(o, "orderAmount"));
            t.pic = str(o, "pic");
            StubPlaces.Place p = place(str(o, "place"));
            // 以米为单位的偏移换算成经纬度
            t.lat = p.latitude + o.get("north").getAsDouble() / 111320.0;
            t.lng = p.longitude + o.get("east").getAsDouble() / (111320.0 * Math.cos(Math.toRadians(p.latitude)));
            taxis.add(t);
            files.put(t.pic, drawDriverPicture(t.plateNumber.hashCode()));
        }
        for (JsonElement e : readJson("/accounts.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Account a = newAccount(str(o, "mobile"));
            a.custDispName = str(o, "custDispName");
            a.gender = str(o, "gender");
            a.age = str(o, "age");
            a.signDesc = str(o, "signDesc");
            a.pic = str(o, "pic");
            a.balance = new BigDecimal(str(o, "balance"));
            a.points = Integer.parseInt(str(o, "points"));
            a.accountNumber = str(o, "accountNumber");
            for (JsonElement c : o.getAsJsonArray("coupons")) {
                Coupon coupon = new Coupon();
                coupon.couponNumber = str(c.getAsJsonObject(), "couponNumber");
                coupon.couponName = str(c.getAsJsonObject(), "couponName");
                coupon.amount = new BigDecimal(str(c.getAsJsonObject(), "amount"));
                coupon.expiryDate = str(c.getAsJsonObject(), "expiryDate");
                a.coupons.add(coupon);
            }
        }
        version = readJson("/version.json").getAsJsonObject();
        setLatestVersion(Integer.parseInt(str(version, "appVersion")), str(version, "releaseTime"));
    }

    /** 数据文件以 // 注释开头, JsonParser 以宽松模式读取 */
    private static JsonElement readJson(String resource) throws IOException {
        try (InputStream in = StubBackend.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("stub backend: " + resource + " not on the class path (stubs/data)");
            }
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** 取字符串值; 缺少或 JSON null 都当作 "" */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return (e.isJsonPrimitive() ? e.getAsString() : e.toString()).trim();
    }

    private static StubPlaces.Place place(String uid) {
        for (StubPlaces.Place p : StubPlaces.all()) {
            if (p.uid.equals(uid)) {
                return p;
            }
        }
        throw new IllegalArgumentException("stub backend: unknown place " + uid);
    }

    Account newAccount(String mobile) {
        Account a = new Account();
        a.mobile = mobile;
        a.custDispName = "";
        a.gender = "";
        a.age = "";
        a.signDesc = "";
        a.pic = "";
        a.balance = BigDecimal.ZERO;
        a.accountNumber = "62" + mobile.substring(3);
        accounts.put(mobile, a);
        return a;
    }

    // ---- 会话 ----

    /** 由请求里的 sessionCode (和 mobile) 找到登录的账户, 未知会话为 null */
    Account auth(JsonObject request) {
        Account a = sessions.get(str(request, "sessionCode"));
        String mobile = str(request, "mobile");
        if (a == null || (!mobile.isEmpty() && !mobile.equals(a.mobile))) {
            return null;
        }
        return a;
    }

    /** 登录成功: 新会话 (或沿用), 换了推送客户端时通知先前的客户端 */
    void signIn(Account a, String channelId, boolean newSession) {
        if (newSession || a.session == null) {
            if (a.session != null) {
                sessions.remove(a.session);
            }
            a.session = randomHex(16);
            sessions.put(a.session, a);
        }
        if (!a.channelId.isEmpty() && !a.channelId.equals(channelId)) {
            JsonObject data = new JsonObject();
            data.addProperty("mobile", a.mobile);
            data.addProperty("title", "您的账号已在其他设备登录");
            queuePush(a.channelId, push("300035", data, "账号在其他设备登录"));
        }
        a.channelId = channelId;
    }

    // ---- 订单 ----

    Order createOrder(Account a, double oLat, double oLng, String oRef, double dLat, double dLng, String dRef) {
        long now = System.currentTimeMillis();
        Order o = new Order();
        o.number = new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date(now)) + String.format(Locale.US, "%04d", ++mOrderSeq);
        o.mobile = a.mobile;
        o.status = "100";
        o.originLat = oLat;
        o.originLng = oLng;
        o.originRef = oRef;
        o.destLat = dLat;
        o.destLng = dLng;
        o.destRef = dRef;
        o.distance = (int) Math.round(distance(oLat, oLng, dLat, dLng));
        o.costTime = costTime(o.distance);
        o.price = countPrice(o.distance);
        o.createdAt = now;
        o.arriveTime = hhmm(now + o.costTime * 1000L);
        orders.put(o.number, o);
        return o;
    }

    /** 同 app 的 BaseActivity.countPrice: 起步 10 元含 3 公里, 至 10 公里每公里 1.8 元, 其后另加每公里 0.9 元 */
    static int countPrice(int sumDistance) {
        int price = 10;
        if (sumDistance > 3000 && sumDistance <= 10000) {
            price += (sumDistance - 3000) / 1000 * 1.8;
        }
        if (sumDistance > 10000) {
            price += (sumDistance - 3000) / 1000 * 1.8 + (sumDistance - 10000) / 1000 * 0.9;
        }
        return price;
    }

    static int costTime(double metres) {
        return Math.max(60, (int) Math.round(metres / SPEED));
    }

    /** 未完成: 行程中或待付款, 或已付款但未评价 */
    static boolean unfinished(Order o) {
        int s = Integer.parseInt(o.status);
        return (s >= 100 && s <= 500) || ((s == 600 || s == 700) && o.custOrderRating == null);
    }

    List<Order> ordersOf(String mobile) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.mobile.equals(mobile)) {
                list.add(0, o);  // 新的在前
            }
        }
        return list;
    }

    /** 出租车此刻的位置: 接单后以假定车速驶向上车点 */
    double[] position(Taxi t, long now) {
        Order o = t.order;
        if (o != null && o.status.equals("200")) {
            double d = distance(t.lat, t.lng, o.originLat, o.originLng);
            double f = d <= 0 ? 1 : Math.min(1, SPEED * (now - o.acceptedAt) / 1000.0 / d);
            return new double[] {t.lat + (o.originLat - t.lat) * f, t.lng + (o.originLng - t.lng) * f};
        }
        return new double[] {t.lat, t.lng};
    }

    /** 空闲的出租车, 由近到远 */
    List<Taxi> freeTaxisNear(final double lat, final double lng, double radius) {
        List<Taxi> list = new ArrayList<>();
        for (Taxi t : taxis) {
            if (t.order == null && distance(lat, lng, t.lat, t.lng) <= radius) {
                list.add(t);
            }
        }
        list.sort((a, b) -> Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng)));
        return list;
    }

    /** 司机离开行程: 停在此刻的位置, 恢复空闲 */
    void releaseTaxi(Order o) {
        if (o.taxi != null && o.taxi.order == o) {
            double[] p = position(o.taxi, System.currentTimeMillis());
            o.taxi.lat = p[0];
            o.taxi.lng = p[1];
            o.taxi.order = null;
        }
    }

    /** 订单 (DriverData) 的 JSON */
    JsonObject orderData(Order o) {
        long now = System.currentTimeMillis();
        JsonObject d = new JsonObject();
        d.addProperty("orderNumber", o.number);
        d.addProperty("orderStatus", o.status);
        d.addProperty("originLatitude", coord(o.originLat));
        d.addProperty("originLongitude", coord(o.originLng));
        d.addProperty("destLatitude", coord(o.destLat));
        d.addProperty("destLongitude", coord(o.destLng));
        d.addProperty("originRef", o.originRef);
        d.addProperty("destRef", o.destRef);
        d.addProperty("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(o.createdAt)));
        d.addProperty("orderPrice", "" + o.price);
        d.addProperty("distance", "" + o.distance);
        d.addProperty("costTime", "" + o.costTime);
        d.addProperty("distanceDesc", distanceDesc(o.distance));
        d.addProperty("costTimeDesc", costTimeDesc(o.costTime));
        d.addProperty("arriveTime", o.arriveTime);
        if (o.payType != null) {
            d.addProperty("payType", o.payType);
        }
        if (o.custOrderRating != null) {
            d.addProperty("custOrderRating", o.custOrderRating);
        }
        if (o.actionComment != null) {
            d.addProperty("actionComment", o.actionComment);
        }
        Taxi t = o.taxi;
        if (t != null) {
            double[] p = position(t, now);
            d.addProperty("latitude", coord(p[0]));
            d.addProperty("longitude", coord(p[1]));
            if (o.status.equals("200") || o.status.equals("300")) {
                // 司机到上车点的路程
                double toOrigin = distance(p[0], p[1], o.originLat, o.originLng);
                d.addProperty("distanceFromDriverDesc", distanceDesc(toOrigin));
                d.addProperty("costTimeFromDriverDesc", costTimeDesc(toOrigin <= 0 ? 0 : costTime(toOrigin)));
            }
            d.addProperty("driverName", t.driverName);
            d.addProperty("driverDispName", t.driverDispName);
            d.addProperty("corpDescName", t.corpDescName);
            d.addProperty("plateNumber", t.plateNumber);
            d.addProperty("vehicleColor", t.vehicleColor);
            d.addProperty("vehicleModel", t.vehicleModel);
            d.addProperty("driverRating", String.format(Locale.US, "%.1f", t.rating));
            d.addProperty("orderAmount", "" + t.orderAmount);
            d.addProperty("driverOrderAmount", "" + t.orderAmount);
            d.addProperty("driverPic", t.pic);
            d.addProperty("driverMobile", t.driverMobile);
        }
        return d;
    }

    // ---- 钱包 ----

    static boolean usable(Coupon c) {
        try {
            return !c.used && new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(c.expiryDate).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** 面额最大的可用优惠券, 没有时为 null */
    static Coupon bestCoupon(Account a) {
        Coupon best = null;
        for (Coupon c : a.coupons) {
            if (usable(c) && (best == null || c.amount.compareTo(best.amount) > 0)) {
                best = c;
            }
        }
        return best;
    }

    static Coupon coupon(Account a, String number) {
        for (Coupon c : a.coupons) {
            if (c.couponNumber.equals(number)) {
                return c;
            }
        }
        return null;
    }

    /** 付清订单: 用券、扣余额、记积分 */
    void settle(Order o, Account a, String couponNumber, BigDecimal balancePart) {
        if (couponNumber != null) {
            coupon(a, couponNumber).used = true;
        }
        a.balance = a.balance.subtract(balancePart);
        a.points += o.price;
        o.status = "700";
        o.payType = "200";
    }

    static String money(BigDecimal v) {
        BigDecimal r = v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return r.signum() == 0 ? "0" : r.toPlainString();
    }

    // ---- 推送 ----

    /** 个推透传的内容: {"title", "description", "custom_content":{"data":{..., "type"}}} */
    static JsonObject push(String type, JsonObject data, String title) {
        data.addProperty("type", type);
        JsonObject custom = new JsonObject();
        custom.add("data", data);
        JsonObject p = new JsonObject();
        p.addProperty("title", title);
        p.addProperty("description", title);
        p.add("custom_content", custom);
        return p;
    }

    /** 排入客户端的推送队列; 没有客户端 id 时无处可送 */
    void queuePush(String channelId, JsonObject payload) {
        if (channelId == null || channelId.isEmpty()) {
            System.out.println("[stub backend] push " + str(payload.getAsJsonObject("custom_content").getAsJsonObject("data"), "type")
                    + " not queued: the customer has no client id");
            return;
        }
        List<String> queue = pushes.get(channelId);
        if (queue == null) {
            queue = new ArrayList<>();
            pushes.put(channelId, queue);
        }
        queue.add(ascii(payload));
    }

    /** JSON 文本, 非 ASCII 字符写成 \\uXXXX, 故字节与字符集无关 */
    static String ascii(JsonElement e) {
        String s = GSON.toJson(e);
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c < 128) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    // ---- 版本 ----

    /** 设定最新版本号, 生成它的 APK 放进文件库 */
    void setLatestVersion(int code, String releaseTime) throws IOException {
        version.addProperty("appVersion", "" + code);
        version.addProperty("appVersionDesc", code + ".0");
        version.addProperty("releaseTime", releaseTime);
        version.addProperty("appName", "/apk/passenger-" + code + ".apk");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\r\nCreated-By: stub backend\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(("passenger " + code + " " + releaseTime + "\n").getBytes(StandardCharsets.UTF_8));
        }
        files.put("apk/passenger-" + code + ".apk", bytes.toByteArray());
    }

    // ---- 工具 ----

    static String coord(double v) {
        return String.format(Locale.US, "%.6f", v);
    }

    static String distanceDesc(double metres) {
        return String.format(Locale.US, "%.1f公里", metres / 1000);
    }

    static String costTimeDesc(int seconds) {
        return ((seconds + 59) / 60) + "分钟";
    }

    static String hhmm(long time) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(time));
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** 小写十六进制 MD5, 与 app 的 MD5.getMessageDigest 相同 */
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 司机头像: 一块颜色随车而异的方形 PNG */
    private static byte[] drawDriverPicture(int seed) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((seed & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
