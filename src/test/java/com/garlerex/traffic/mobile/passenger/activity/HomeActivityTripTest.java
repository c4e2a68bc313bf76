/*
 * Drives HomeActivity through whole taxi orders under Robolectric. Each test stores a login with
 * its own channel id, launches the home page and calls a taxi through callTaxi. It then has
 * AppTestSupport.driver move the order on at the stub backend and hands the resulting pushes to
 * that channel id with deliverPushes. Checks read the top fragment of the support fragment
 * manager, the main title, the latest dialog, broadcasts recorded by the shadow application, and
 * private fields of the activity and of MessageService read by reflection. Helpers such as waitTop
 * and dialog wait for the view or dialog to exist before returning it, so views are only touched
 * after them.
 */
package com.garlerex.traffic.mobile.passenger.activity;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.garlerex.traffic.mobile.passenger.AppTestSupport;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.fragment.AnswerFragment;
import com.garlerex.traffic.mobile.passenger.fragment.CancelTravelFragment;
import com.garlerex.traffic.mobile.passenger.fragment.MyTravelFragment;
import com.garlerex.traffic.mobile.passenger.fragment.TakeTaxiProcessFragment;
import com.garlerex.traffic.mobile.passenger.fragment.TravelDetailFragment;
import com.garlerex.traffic.mobile.passenger.fragment.ValidateFragment;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.garlerex.traffic.mobile.passenger.AppTestSupport.click;
import static com.garlerex.traffic.mobile.passenger.AppTestSupport.shownTexts;
import static com.garlerex.traffic.mobile.passenger.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trip progress: an order called from the home page, moved on by the driver's side of the stub backend,
 * each push handed to GeTuiPushReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTripTest {

    /**
     * Being a JUnit rule, it wraps every test method in this class.
     */
    @Rule
    public final TestRule awaitReplies = AppTestSupport.awaitRepliesAfterEachTest();
    /** 春熙路: 行程后出租车仍在天府广场附近 */
    private static final double DEST_LAT = 30.660890;
    /**
     * Handed to the activity by callTaxi as the destination. The route check below compares the
     * terminal latitude with DEST_LAT using ==, so it holds only when this exact value comes back.
     */
    private static final double DEST_LNG = 104.083870;

    @Test
    public void pushesAndSocketsCarryTheTripFromAcceptToDestination() throws Exception {
        // The second argument is the channel id that deliverPushes is later given, so this test's
        // pushes reach this test's app.
        AppTestSupport.storeLogin("13600000801", "cid-trip");
        HomeActivity activity = AppTestSupport.launchHome();
        String order = callTaxi(activity);
        // 上报 GPS 的报文, 呼车后经 9092 送到后台, 后台收下 (status 1)
        String[] report = activity.createReportGPSDataSring().split(",", -1);
        // split with limit -1 keeps trailing empty fields, so a missing value still shows as an
        // empty slot. The report must have exactly these eight fields: the coordinates in
        // longitude, latitude order, then the mobile, the stored session code and the closing "#".
        // Slot 2 varies and is checked on the next line.
        assertArrayEquals(new String[] {"*2000", "1.3", report[2], "104.07233", "30.66342", "13600000801", Tools.readFromConfig("session_code"), "#"}, report);
        // Slot 2 must be twelve digits whose first six equal today's yyMMdd.
        assertTrue(report[2].matches("\\d{12}") && report[2].startsWith(new SimpleDateFormat("yyMMdd").format(new Date())));
        // socketAnswers returns every recorded answer of type "1", so anyMatch accepts the run if
        // any one of them carries status 1.
        waitUntil("a GPS report taken by the backend", () -> socketAnswers("1").stream().anyMatch(d -> d.contains("\"status\":\"1\"")));

        // pushData reads custom_content.data from the push the backend built. Its fields are the
        // values the trip card is expected to show.
        JsonObject driver = pushData(AppTestSupport.driver(order, "accept"));
        AppTestSupport.deliverPushes("cid-trip");
        // waitTop returns only once the card's view exists, so card.getView() is not null here.
        TakeTaxiProcessFragment card = waitTop(activity, TakeTaxiProcessFragment.class);
        List<String> texts = shownTexts(card.getView());
        for (String key : new String[] {"driverDispName", "corpDescName", "plateNumber"}) {
            assertTrue(key, texts.contains(driver.get(key).getAsString()));
        }
        // Colour and model are shown joined with no separator. The order count is shown with the
        // suffix appended.
        assertTrue(texts.contains(driver.get("vehicleColor").getAsString() + driver.get("vehicleModel").getAsString()));
        assertTrue(texts.contains(driver.get("orderAmount").getAsString() + "单"));
        assertTrue(texts.contains(activity.getString(R.string.message_waiting)));
        // Math.round on a float gives an int, boxed to compare with the rating bar's private star
        // field. For example, a rating of 4.5 rounds to 5 stars and 4.4 to 4.
        assertEquals(Math.round(driver.get("driverRating").getAsFloat()), field(card.getView().findViewById(R.id.ratingbar_taketaxiprocess_rating), "mStarCount"));
        assertEquals(activity.getString(R.string.waitting_for_dirver), title(activity));
        // 司机标记与司机到乘客的路线
        LatLng taxi = new LatLng(driver.get("latitude").getAsDouble(), driver.get("longitude").getAsDouble());
        // The driver marker sits on the pushed coordinates within 1e-6 degrees on each axis.
        assertNear(taxi, ((Marker) field(activity, "mDriverMarker")).getPosition());
        // The route result is filled in later, and route() would fail on a null result, so the
        // test waits first.
        waitUntil("the route to the passenger", () -> field(activity, "mDrivingRouteResult") != null);
        assertNear(taxi, route(activity).getStarting().getLocation());
        // Until the passenger boards, the route ends at the passenger's own location.
        assertNear(new LatLng(AppTestSupport.LATITUDE, AppTestSupport.LONGITUDE), route(activity).getTerminal().getLocation());
        // "4000" 的回答: 出租车驶向上车点, 标记随之移动
        waitUntil("the driver marker moved", () -> distance(((Marker) field(activity, "mDriverMarker")).getPosition()) < distance(taxi) - 1e-6);

        // 离开应用再回来: 下一次推送换掉行程卡, 不叠上第二张
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause, stop, restart, start and resume are called in the order Android uses, without
        // destroying the activity, so its fragments and fields live through the round trip.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);

        AppTestSupport.driver(order, "arrive");
        AppTestSupport.deliverPushes("cid-trip");
        waitUntil("the trip", () -> title(activity).equals(activity.getString(R.string.on_traveling)));
        // Counts every TakeTaxiProcessFragment in the manager, not only the top one, so a second
        // stacked card would fail here.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TakeTaxiProcessFragment).count());
        // Until the new route arrives, mDrivingRouteResult still holds the route to the passenger,
        // whose terminal is the passenger's location.
        waitUntil("the route to the destination", () -> route(activity).getTerminal().getLocation().latitude == DEST_LAT);
        assertTrue(shownTexts(waitTop(activity, TakeTaxiProcessFragment.class).getView()).contains(activity.getString(R.string.message_progress)));

        AppTestSupport.driver(order, "destination");
        AppTestSupport.deliverPushes("cid-trip");
        // After the destination push, the title shows this literal text rather than a string
        // resource.
        waitUntil("the arrival", () -> title(activity).equals("已到达目的地"));
        assertTrue(shownTexts(waitTop(activity, TakeTaxiProcessFragment.class).getView()).contains(activity.getString(R.string.speak_driver_arrive_destination)));
        // 放出出租车给其他测试
        AppTestSupport.driver(order, "finish&payType=100");
    }

    @Test
    public void cancelAfterAcceptSendsTheReasonAndResets() throws Exception {
        AppTestSupport.storeLogin("13600000901", "cid-cancel-trip");
        HomeActivity activity = AppTestSupport.launchHome();
        // Returns only after the accept push has put the trip card on top.
        String first = callTaxiAndAccept(activity, "cid-cancel-trip");
        CancelTravelFragment cancel = openCancelPage(activity);
        // 爽约规则
        click(cancel.getView().findViewById(R.id.txt_topbar_special));
        AnswerFragment answer = waitTop(activity, AnswerFragment.class);
        assertTrue(shownTexts(answer.getView()).containsAll(List.of(activity.getString(R.string.miss_rules), activity.getString(R.string.answer_cancel_rules))));
        // Back closes the rules page. The earlier `cancel` reference is used again below, which
        // relies on the same CancelTravelFragment instance returning to the top.
        click(answer.getView().findViewById(R.id.txt_topbar_back));
        waitTop(activity, CancelTravelFragment.class);
        // The test waits for the GPS session to exist first, so the null check after the reset
        // shows the reset closed it rather than it never being opened.
        waitUntil("the GPS session", () -> field(messageService(), "reportGPSSession") != null);
        // 预设原因
        click(cancel.getView().findViewById(R.id.txt_canceltravel_reason_2));
        click(cancel.getView().findViewById(R.id.txt_canceltravel_submit));
        // A reset means the order number is empty and the fragment manager holds no fragments.
        waitUntil("the reset", () -> activity.getmOrderNumber().isEmpty() && activity.getSupportFragmentManager().getFragments().isEmpty());
        // assertOrder reads the stored order back from the backend, so this checks what was sent,
        // not what the screen shows.
        assertOrder(first, "802", activity.getString(R.string.cancel_travel_raseion2));
        // The reset also clears the destination field.
        assertEquals("", ((TextView) activity.findViewById(R.id.txt_main_destination)).getText().toString());
        // 重置时关闭上报 GPS 的连接 ("4")
        assertNull(field(messageService(), "reportGPSSession"));

        // 自己填写的原因优先
        String second = callTaxiAndAccept(activity, "cid-cancel-trip");
        // Uses a new order on the same activity, which shows the first reset left the home page
        // ready to call again.
        cancel = openCancelPage(activity);
        click(cancel.getView().findViewById(R.id.txt_canceltravel_reason_3));
        ((EditText) cancel.getView().findViewById(R.id.edit_canceltravel_reason_other)).setText("临时有事");
        click(cancel.getView().findViewById(R.id.txt_canceltravel_submit));
        waitUntil("the reset", () -> activity.getmOrderNumber().isEmpty());
        // The stored comment is exactly the typed text, even though a preset reason was also
        // selected.
        assertOrder(second, "802", "临时有事");
    }

    @Test
    public void noDriverDriverCancelAndSignedInElsewhereEndTheTrip() throws Exception {
        AppTestSupport.storeLogin("13600001001", "cid-trip-ended");
        HomeActivity activity = AppTestSupport.launchHome();
        String first = callTaxi(activity);
        // The dialog title to expect is taken from the nodriver push itself.
        String title = pushData(AppTestSupport.driver(first, "nodriver")).get("title").getAsString();
        AppTestSupport.deliverPushes("cid-trip-ended");
        confirm(dialog(title));
        waitUntil("the reset", () -> activity.getmOrderNumber().isEmpty());

        String second = callTaxiAndAccept(activity, "cid-trip-ended");
        // The comment is URL-encoded because it is appended to the action string passed to driver.
        AppTestSupport.driver(second, "cancel&comment=" + URLEncoder.encode("车坏了", "UTF-8"));
        AppTestSupport.deliverPushes("cid-trip-ended");
        Dialog cancelled = dialog(activity.getString(R.string.driver_cancel_title));
        // The dialog text puts the driver's comment after a fixed prefix.
        assertEquals("司机取消了订单，原因：车坏了", text(cancelled, R.id.txt_sweetalert_content));
        confirm(cancelled);
        waitUntil("the reset", () -> activity.getmOrderNumber().isEmpty() && activity.getSupportFragmentManager().getFragments().isEmpty());
        // Besides the reset, the normal top bar is visible again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_main_topbar_normal).getVisibility());

        // 另一部手机用同一号码登录
        JsonObject request = new JsonObject();
        request.addProperty("mobile", "13600001001");
        // The verify code is requested first, and smsCode then supplies it for the login request.
        AppTestSupport.post("/taxi/dosystem/generateVerifyCode.action", request);
        request.addProperty("verifyCode", AppTestSupport.smsCode("13600001001"));
        request.addProperty("channelType", "10");
        // The other phone logs in with a different channel id, and the push that follows goes to
        // this test's client id.
        request.addProperty("channelId", "cid-other-phone");
        AppTestSupport.post("/taxi/doaccount/loginForCust.action", request);
        // This delivers the notice for the login made elsewhere.
        AppTestSupport.deliverPushes("cid-trip-ended");
        Dialog offline = dialog(activity.getString(R.string.notice));
        assertEquals(activity.getString(R.string.account_logout), text(offline, R.id.txt_sweetalert_content));
        confirm(offline);
        // Confirming the notice clears both the session code and the mobile to empty strings.
        assertEquals("", Tools.readFromConfig("session_code"));
        assertEquals("", Tools.readFromConfig("mobile"));
        // The app ends on the validation page.
        waitTop(activity, ValidateFragment.class);
    }

    @Test
    public void callTheDriverAndTheServiceLine() throws Exception {
        AppTestSupport.storeLogin("13600001101", "cid-dial");
        HomeActivity activity = AppTestSupport.launchHome();
        String order = callTaxi(activity);
        // The dialled number is checked against the driverMobile field of the accept push.
        String mobile = pushData(AppTestSupport.driver(order, "accept")).get("driverMobile").getAsString();
        AppTestSupport.deliverPushes("cid-dial");
        TakeTaxiProcessFragment card = waitTop(activity, TakeTaxiProcessFragment.class);
        click(card.getView().findViewById(R.id.layout_taketaxiprocess_call_driver));
        assertDials(dialog(activity.getString(R.string.call_phone_title)), "确定要拨打" + mobile + "吗？", mobile);

        // 我的行程 -> 最近一单的详细
        activity.changeFragment(FragmentType.MyTravel, null);
        ListView list = waitTop(activity, MyTravelFragment.class).getView().findViewById(R.id.listview_order);
        // The trip list loads after the fragment is shown, so the wait needs both an adapter and
        // at least one row.
        waitUntil("my trips", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.layout_mytravel_order_detail));
        View detail = waitTop(activity, TravelDetailFragment.class).getView();
        // The plate text is filled in only when the detail has loaded, so it serves as the signal
        // that loading is done.
        waitUntil("the trip detail", () -> ((TextView) detail.findViewById(R.id.txt_traveldetail_driver_plate)).getText().length() > 0);
        click(detail.findViewById(R.id.txt_traveldetail_call_driver_phone));
        assertDials(dialog(activity.getString(R.string.call_phone_title)), "确定要拨打" + mobile + "吗？", mobile);
        click(detail.findViewById(R.id.layout_traveldetail_call));
        // The service line dialog names call_phone_notice in its message but dials service_phone.
        assertDials(dialog(activity.getString(R.string.call_phone_title)), "确定要拨打" + activity.getString(R.string.call_phone_notice) + "吗？", activity.getString(R.string.service_phone));
        // 放出出租车给其他测试
        AppTestSupport.driver(order, "cancel&comment=test");
    }

    /** 设目的地 (LocationChooseFragment 交回的方式), 周边有车后点呼车, 返回订单号 */
    private static String callTaxi(HomeActivity activity) {
        // The decor view covers the whole window, so shownTexts sees the home page's texts
        // wherever they are.
        View decor = activity.getWindow().getDecorView();
        // The pattern needs a count starting with 1 to 9. For example, 12 matches, while 0 and 05
        // do not, so the test waits while no cars are shown.
        waitUntil("taxis nearby", () -> shownTexts(decor).stream().anyMatch(t -> t.matches("附近有[1-9]\\d*辆车")));
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_departure", false);
        bundle.putDouble("latitude", DEST_LAT);
        bundle.putDouble("longitude", DEST_LNG);
        bundle.putString("location_name", "春熙路");
        // is_departure false makes the bundle set the destination instead of the departure.
        activity.onFragmentBack(FragmentType.LocationChoose, bundle);
        click(activity.findViewById(R.id.txt_main_calltaxi));
        // The order number is set only once the backend accepts the call, hence the wait before
        // reading it.
        waitUntil("the order", () -> !activity.getmOrderNumber().isEmpty());
        assertEquals(activity.getString(R.string.waiting_for_reply), title(activity));
        return activity.getmOrderNumber();
    }

    /**
     * The accept push is delivered to the given channel id, and the method returns once the trip
     * card is on top.
     */
    private static String callTaxiAndAccept(HomeActivity activity, String channelId) {
        String order = callTaxi(activity);
        AppTestSupport.driver(order, "accept");
        AppTestSupport.deliverPushes(channelId);
        waitTop(activity, TakeTaxiProcessFragment.class);
        return order;
    }

    private static CancelTravelFragment openCancelPage(HomeActivity activity) {
        TextView special = activity.findViewById(R.id.txt_main_special);
        // Checks the label before clicking, so a call made in the wrong state fails here and not
        // on the next page.
        assertEquals(activity.getString(R.string.cancel_call_taxi), special.getText().toString());
        click(special);
        return waitTop(activity, CancelTravelFragment.class);
    }

    private static void assertOrder(String orderNumber, String status, String comment) {
        // Queries the backend by order number and compares the status and comment strings exactly.
        JsonObject data = AppTestSupport.api("doorder/queryOrder", "orderNumber", orderNumber).getAsJsonObject();
        assertEquals(status, data.get("orderStatus").getAsString());
        assertEquals(comment, data.get("actionComment").getAsString());
    }

    private static void assertDials(Dialog dialog, String message, String number) {
        assertEquals(message, text(dialog, R.id.txt_sweetalert_content));
        confirm(dialog);
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call checks
        // the next dial started after the last check.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:" + number, intent.getDataString());
    }

    private static JsonObject pushData(String push) {
        // Throws if the push lacks custom_content or its data object.
        return new JsonParser().parse(push).getAsJsonObject().getAsJsonObject("custom_content").getAsJsonObject("data");
    }

    /** MessageService 经套接字收到的回答 (发给主页的广播) */
    private static List<String> socketAnswers(String type) {
        // Reads every broadcast recorded so far with the receive action and the given type, and
        // returns their data extras in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Constants.RECEIVEMESSGE.equals(i.getAction()) && type.equals(i.getStringExtra("type")))
                .map(i -> i.getStringExtra("data")).collect(java.util.stream.Collectors.toList());
    }

    /** 系统创建的 MessageService: 它注册的发送广播接收者的外部实例 */
    private static Object messageService() {
        // The service is found through the receiver it registered for the send action. this$0 is
        // the field through which an inner class instance refers to its enclosing object.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(Constants.SENDMESSGE)) {
                return field(wrapper.getBroadcastReceiver(), "this$0");
            }
        }
        // No receiver for the send action means the service was never created.
        throw new AssertionError("MessageService not created");
    }

    private static Dialog dialog(String title) {
        // Only the newest dialog is considered. It must be showing and have the given title, so an
        // older dialog with that title does not count.
        waitUntil("the dialog " + title, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(text(ShadowDialog.getLatestDialog(), R.id.txt_sweetalert_title)));
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(Dialog dialog) {
        click(dialog.findViewById(R.id.btn_sweetalert_confirm));
        // Waiting until the dialog closes keeps the next step from seeing it as still open.
        waitUntil("the dialog closed", () -> !dialog.isShowing());
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // Returns null when the dialog has no view with that id.
        return view == null ? null : view.getText().toString();
    }

    private static String title(HomeActivity activity) {
        return ((TextView) activity.findViewById(R.id.txt_main_title)).getText().toString();
    }

    private static <T extends Fragment> T waitTop(HomeActivity activity, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> {
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            // The last fragment in the manager's list is taken as the top one. Its view must also
            // exist, so callers can use getView() at once.
            return !fragments.isEmpty() && type.isInstance(fragments.get(fragments.size() - 1)) && fragments.get(fragments.size() - 1).getView() != null;
        });
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return type.cast(fragments.get(fragments.size() - 1));
    }

    private static DrivingRouteLine route(HomeActivity activity) {
        // Returns the first route line. Callers wait for mDrivingRouteResult first, because a null
        // result would throw here.
        return ((DrivingRouteResult) field(activity, "mDrivingRouteResult")).getRouteLines().get(0);
    }

    private static double distance(LatLng p) {
        // A plane distance in degrees from the passenger's location, used only to compare two
        // points. For example, an offset of 0.003 and 0.004 gives 0.005.
        return Math.hypot(p.latitude - AppTestSupport.LATITUDE, p.longitude - AppTestSupport.LONGITUDE);
    }

    private static void assertNear(LatLng expected, LatLng actual) {
        // The tolerance is 1e-6 degrees on each axis.
        assertEquals(expected.latitude, actual.latitude, 1e-6);
        assertEquals(expected.longitude, actual.longitude, 1e-6);
    }

    private static Object field(Object target, String name) {
        // Walks from the object's class up through its superclasses and reads the first field with
        // that name, private ones included.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // 父类里找
            } catch (IllegalAccessException e) {
                // An access failure after setAccessible is turned into a test failure.
                throw new AssertionError(e);
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new AssertionError("no field " + name);
    }
}
