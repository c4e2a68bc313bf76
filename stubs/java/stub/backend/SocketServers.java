/*
 * Part of the stub backend standing in for the taxi server: its two text-line sockets, as the
 * app's Mina TextLineCodec reads them. Each connection first gets a "welcome" line, then one
 * URL-encoded JSON line per request line.
 * Taxi info (9091): {"dataType":"3000", latitude, longitude} gives the free taxis nearby
 * (ResponseQueryTaxi); {"dataType":"4000", orderNumber, sessionCode} gives the order's driver
 * and the taxi's position (ResponseOrder).
 * GPS (9092): "*2000,1.3,yyMMddHHmmss,lng,lat,mobile,session_code,#" keeps the passenger's last
 * position.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stub.backend.Store.Account;
import stub.backend.Store.Order;
import stub.backend.Store.Taxi;

class SocketServers {
    // Mina 的 TextLineDecoder 一行最多 1024 字节
    static final int MAX_LINE = 1000;
    // "4000" 回复里的订单字段: 司机与出租车此刻的位置
    static final String[] ORDER_KEYS = {"orderNumber", "orderStatus", "latitude", "longitude", "plateNumber",
            "driverMobile", "distanceFromDriverDesc", "costTimeFromDriverDesc"};

    static void start(Store store, int taxiInfoPort, int gpsPort) throws IOException {
        listen(store, taxiInfoPort, true);
        listen(store, gpsPort, false);
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stub-backend");
        t.setDaemon(true);
        return t;
    }

    private static void listen(final Store store, int port, final boolean taxiInfo) throws IOException {
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(StubBackend.HOST));
        daemon(() -> {
            while (true) {
                try {
                    final Socket socket = server.accept();
                    daemon(() -> serve(store, socket, taxiInfo)).start();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }).start();
    }

    /** 一个连接一个线程: 先发 welcome, 之后每行请求回一行 */
    private static void serve(Store store, Socket socket, boolean taxiInfo) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            out.write("welcome\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                JsonObject reply;
                synchronized (store) {
                    reply = taxiInfo ? taxiInfo(store, line) : gps(store, line);
                }
                out.write((encode(reply) + "\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
        } catch (IOException e) {
            // 客户端断开
        }
    }

    static String encode(JsonObject reply) throws UnsupportedEncodingException {
        return URLEncoder.encode(Store.GSON.toJson(reply), "UTF-8");
    }

    private static JsonObject taxiInfo(Store store, String line) throws UnsupportedEncodingException {
        JsonObject req;
        try {
            req = new JsonParser().parse(line).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubBackend.fail("060001", "请求不是 JSON 对象");
        }
        switch (Store.str(req, "dataType")) {
            case "3000": {
                double lat;
                double lng;
                try {
                    lat = Double.parseDouble(Store.str(req, "latitude"));
                    lng = Double.parseDouble(Store.str(req, "longitude"));
                } catch (NumberFormatException e) {
                    return StubBackend.fail("060002", "位置无效");
                }
                // 只带 retCode 与 data, 好多装几辆车
                JsonObject reply = new JsonObject();
                JsonArray list = new JsonArray();
                reply.addProperty("retCode", "0");
                reply.add("data", list);
                // 由近到远, 一行装得下为止
                for (Taxi t : store.freeTaxisNear(lat, lng, Store.NEAR_RADIUS)) {
                    JsonObject d = new JsonObject();
                    d.addProperty("plateNumber", t.plateNumber);
                    d.addProperty("latitude", Store.coord(t.lat));
                    d.addProperty("longitude", Store.coord(t.lng));
                    list.add(d);
                    if (encode(reply).length() > MAX_LINE) {
                        list.remove(list.size() - 1);
                        break;
                    }
                }
                return reply;
            }
            case "4000": {
                Account a = store.auth(req);
                if (a == null) {
                    return StubBackend.fail("030101", "登录已失效，请重新登录");
                }
                Order o = store.orders.get(Store.str(req, "orderNumber"));
                if (o == null || !o.mobile.equals(a.mobile)) {
                    return StubBackend.fail("011001", "订单不存在");
                }
                JsonObject full = store.orderData(o);
                JsonObject d = new JsonObject();
                for (String key : ORDER_KEYS) {
                    if (full.has(key)) {
                        d.add(key, full.get(key));
                    }
                }
                return StubBackend.ok(a, d);
            }
            default:
                return StubBackend.fail("060003", "未知的 dataType");
        }
    }

    /** "*2000,1.3,时间,经度,纬度,手机号,会话码,#" */
    private static JsonObject gps(Store store, String line) {
        String[] f = line.startsWith("*") && line.endsWith("#") ? line.substring(1, line.length() - 1).split(",", -1) : new String[0];
        if (f.length < 7 || !f[0].equals("2000")) {
            return StubBackend.fail("060004", "GPS 报文格式有误");
        }
        Account a = store.accounts.get(f[5]);
        if (a == null || a.session == null || !a.session.equals(f[6])) {
            return StubBackend.fail("030101", "登录已失效，请重新登录");
        }
        try {
            Double.parseDouble(f[3]);
            Double.parseDouble(f[4]);
        } catch (NumberFormatException e) {
            return StubBackend.fail("060002", "位置无效");
        }
        a.gpsLng = f[3];
        a.gpsLat = f[4];
        a.gpsTime = f[2];
        return StubBackend.ok(a, StubBackend.status("1"));
    }
}
