package com.garlerex.traffic.mobile.passenger;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.service.MessageService;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.garlerex.traffic.mobile.passenger.util.Tools;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the phone does around the app in tests and the start: the stub backend, the device location,
 * launching HomeActivity, creating the services it starts, and waiting on the main looper.
 */
public final class AppTestSupport {
    /** 天府广场, in the city of stubs/data/places.txt */
    public static final double LATITUDE = 30.663420;
    public static final double LONGITUDE = 104.072330;

    private static Application sSettled;

    private AppTestSupport() {
    }

    public static HomeActivity launchHome() {
        return launchHome(true);
    }

    /** located: the phone has a GPS fix at 天府广场; else none yet. */
    public static HomeActivity launchHome(boolean located) {
        settle();
        StubBackend.start();
        if (located) {
            setDeviceLocation(LATITUDE, LONGITUDE);
        }
        // Butter Knife's click debounce is static: an earlier test that ended right after a click leaves it off
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        startRequestedServices();
        return activity;
    }

    /** Begins with no stored login (once a test). */
    private static void settle() {
        if (sSettled == RuntimeEnvironment.getApplication()) {
            return;
        }
        sSettled = RuntimeEnvironment.getApplication();
        Tools.clearConfig();
    }

    /** The rule of each test class that starts the app: a test ends only once its replies are in (awaitReplies). */
    public static TestRule awaitRepliesAfterEachTest() {
        return new ExternalResource() {
            @Override
            protected void after() {
                awaitReplies();
            }
        };
    }

    /**
     * Runs the main looper, without moving its clock, until what the test started has come back: no thread of the
     * HTTP client or the image loader at work, and nothing for the main looper to run for five turns (socket answers
     * take a few milliseconds). Else a reply that lands after the test is handed to the next test's main looper.
     */
    public static void awaitReplies() {
        long deadline = System.currentTimeMillis() + 20000;
        for (int quietTurns = 0; quietTurns < 5; ) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("replies still coming");
            }
            boolean busy = poolThreadAtWork() || !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            quietTurns = busy ? 0 : quietTurns + 1;
        }
    }

    /** OkHttp's call threads ("OkHttp Dispatcher", renamed to the URL while at work) and the image loader's; idle ones wait for a task. */
    private static boolean poolThreadAtWork() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String name = thread.getKey().getName();
            boolean pool = name.startsWith("uil-pool-") || name.startsWith("OkHttp ") && !name.equals("OkHttp ConnectionPool");
            if (pool && Arrays.stream(thread.getValue()).noneMatch(frame -> frame.getMethodName().equals("getTask"))) {
                return true;
            }
        }
        return false;
    }

    public static void setDeviceLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The system's part: create the services that the app started. */
    public static void startRequestedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (MessageService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(MessageService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /** Runs the main looper until the condition holds; the clock moves on by scan spans of the location client. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    /** A returning user: logged in on the backend by SMS code with this client id, login stored on the phone. */
    public static void storeLogin(String mobile, String channelId) {
        settle();
        StubBackend.start();
        JsonObject request = new JsonObject();
        request.addProperty("mobile", mobile);
        post("/taxi/dosystem/generateVerifyCode.action", request);
        request.addProperty("verifyCode", smsCode(mobile));
        request.addProperty("channelType", "10");
        request.addProperty("channelId", channelId);
        JsonObject reply = post("/taxi/doaccount/loginForCust.action", request);
        Map<String, String> config = new HashMap<>();
        config.put("mobile", mobile);
        config.put("session_code", reply.get("sessionCode").getAsString());
        config.put("channel_id", channelId);
        Tools.writeToConfig(config);
    }

    /** The code of the last SMS that the backend sent to this mobile. */
    public static String smsCode(String mobile) {
        return new JsonParser().parse(http("GET", "/stub/sms.action?mobile=" + mobile, null)).getAsJsonObject().get("verifyCode").getAsString();
    }

    /** The driver's side of the trip (accept, arrive, destination, finish, cancel, nodriver); returns the push. */
    public static String driver(String orderNumber, String actionAndParameters) {
        return http("GET", "/stub/driver.action?orderNumber=" + orderNumber + "&action=" + actionAndParameters, null);
    }

    /**
     * An order of the stored login from 天府广场 to 春熙路, created with its session and driven by the driver up to
     * finishAction (e.g. "finish&payType=200"); the earlier pushes of the trip are dropped, the last one stays queued.
     */
    public static String finishedOrder(String finishAction) {
        String orderNumber = newOrder();
        driver(orderNumber, "accept");
        driver(orderNumber, "arrive");
        driver(orderNumber, "destination");
        http("GET", "/stub/pushes.action?channelId=" + Tools.readFromConfig("channel_id"), null);
        driver(orderNumber, finishAction);
        return orderNumber;
    }

    /** An order of the stored login from 天府广场 to 春熙路, waiting for a driver. */
    public static String newOrder() {
        return api("doorder/createOrder", "originLatitude", "" + LATITUDE, "originLongitude", "" + LONGITUDE, "originRef", "天府广场",
                "destLatitude", "30.660890", "destLongitude", "104.083870", "destRef", "春熙路", "orderType", "100", "callType", "200")
                .getAsJsonObject().get("orderNumber").getAsString();
    }

    /** The fragment on top of the home page's stack. */
    public static Fragment top(HomeActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /** Clicks and lets the looper run (the debounced clicks come back on). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and runs the main looper only until the condition holds, e.g. the page it opens is on top, not while it slides in. */
    public static void clickUntil(View view, BooleanSupplier condition) {
        view.performClick();
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** A call of the backend's API (path such as "doaccount/queryCustInfo") as the stored login; returns its data. */
    public static JsonElement api(String path, String... keysAndValues) {
        Map<String, String> request = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            request.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return post("/taxi/" + path + ".action", Tools.createRequestJsonObject(request)).get("data");
    }

    /** The push SDK's part: hands each push queued for the client id to GeTuiPushReceiver, as action 10001. */
    public static int deliverPushes(String channelId) {
        JsonArray pushes = new JsonParser().parse(http("GET", "/stub/pushes.action?channelId=" + channelId, null)).getAsJsonArray();
        for (int i = 0; i < pushes.size(); i++) {
            String payload = pushes.get(i).isJsonPrimitive() ? pushes.get(i).getAsString() : pushes.get(i).toString();
            Intent intent = new Intent("com.igexin.sdk.action.stubpushappid");
            intent.putExtra("action", 10001);
            intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return pushes.size();
    }

    public static JsonObject post(String path, JsonObject body) {
        return new JsonParser().parse(http("POST", path, body.toString())).getAsJsonObject();
    }

    private static String http(String method, String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8080" + path).openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(method + " " + path, e);
        }
    }

    /** The texts of the shown TextViews, in drawing order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
