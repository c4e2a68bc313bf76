/*
 * Checks calling a taxi from the home page against the stub backend: the fare shown once both
 * points are set, the order created by the call button, the refusal when no taxi is near, the
 * cancel while waiting, and the fare rule of countPrice. homeWithDestination prepares each call
 * test with a stored login, a launch, an optional move of the device away from the taxis, and a
 * chosen destination. callTaxi then waits on the main looper until the activity holds an order
 * number. Orders are read back through the backend API as the stored login.
 */
package com.garlerex.traffic.mobile.passenger.activity;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.garlerex.traffic.mobile.passenger.AppTestSupport;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.common.dialog.SweetAlertDialog;
import com.garlerex.traffic.mobile.passenger.fragment.LocationChooseFragmentTest;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityCallTaxiTest {

    @Rule
    public final TestRule awaitReplies = AppTestSupport.awaitRepliesAfterEachTest();

    @Test
    public void bothPointsShowTheFareThenCallingCreatesTheOrderAndTheWaitingTimer() {
        HomeActivity activity = homeWithDestination("17704050012", "cid-call-taxi", true);
        // 天府广场 to 成都东站: 7939 m in a straight line
        assertEquals("约17元(7.9公里)", text(activity, R.id.txt_main_price));
        callTaxi(activity);
        JsonObject order = order(activity.getmOrderNumber());
        assertEquals("100", order.get("orderStatus").getAsString());
        assertEquals("成都东站", order.get("destRef").getAsString());
        assertEquals("17", order.get("orderPrice").getAsString());
        assertEquals("等待司机应答", text(activity, R.id.txt_main_title));
        assertEquals("取消叫车", text(activity, R.id.txt_main_special));
        // waitUntil moves the clock 300 ms a turn, so the timer reaches two seconds within a few
        // turns.
        AppTestSupport.waitUntil("the timer", () -> shown(activity).stream().anyMatch(t -> t.endsWith("已等待 00:02")));
    }

    @Test
    public void withNoTaxiNearbyNoOrderIsMade() {
        // false moves the fix to 39.9, 116.4, where the stub backend reports no taxi, so the count
        // reads zero.
        HomeActivity activity = homeWithDestination("17704050013", "cid-no-taxi", false);
        activity.findViewById(R.id.txt_main_calltaxi).performClick();
        AppTestSupport.waitUntil("the toast", () -> "附近暂无可用车辆，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is the only outcome: no order number is kept, and the backend's order query
        // for this fresh user returns nothing.
        assertEquals("", activity.getmOrderNumber());
        assertEquals(0, AppTestSupport.api("doorder/queryOrders", "type", "200", "pageSize", "10", "pageIndex", "1").getAsJsonArray().size());
    }

    @Test
    public void cancellingWhileWaitingCancelsTheOrderAndResetsHome() {
        HomeActivity activity = callTaxi(homeWithDestination("17704050014", "cid-cancel-call", true));
        String orderNumber = activity.getmOrderNumber();
        activity.findViewById(R.id.txt_main_special).performClick();
        // The cancel confirmation is the last dialog opened, so the cast to SweetAlertDialog
        // holds.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要取消本次行程吗？", ((TextView) dialog.findViewById(R.id.txt_sweetalert_content)).getText().toString());
        dialog.findViewById(R.id.btn_sweetalert_confirm).performClick();
        AppTestSupport.waitUntil("the reset", () -> activity.getmOrderNumber().isEmpty());
        assertEquals("801", order(orderNumber).get("orderStatus").getAsString());
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_main_special).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_main_price).getVisibility());
        assertEquals("", text(activity, R.id.txt_main_destination));
        // The hidden price bar's text is also reset, to 约0元.
        assertEquals("约0元", text(activity, R.id.txt_main_price));
    }

    @Test
    public void fareIsTenYuanUpToThreeKmThenByWholeKmWithASurchargeBeyondTen() throws Exception {
        // countPrice runs on an activity built with new, outside any Robolectric lifecycle; the
        // only input given is the route.
        BaseActivity activity = new BaseActivity();
        // Pairs of metres and expected yuan. 3999 m still costs 10 and 4000 m costs 11, so the
        // distance counts in whole kilometres rounded down. From 10000 to 11000 m the fare jumps
        // by 3, against 1 from 3 to 4 km: that is the surcharge beyond ten.
        int[][] fares = {{0, 10}, {3000, 10}, {3999, 10}, {4000, 11}, {10000, 22}, {11000, 25}};
        for (int[] fare : fares) {
            assertEquals("at " + fare[0] + " m", "" + fare[1], activity.countPrice(route(fare[0])));
        }
        // the price bar of a route under 1 km
        HomeActivity home = AppTestSupport.launchHome();
        // The route result goes straight to the activity's callback, as the route search would
        // deliver it; 205 m shows as 0.2 km at the minimum fare of 10.
        home.onGetDrivingRouteResult(route(205));
        assertEquals("约10元(0.2公里)", text(home, R.id.txt_main_price));
    }

    /** Logged in at 天府广场 (or far from every taxi), 成都东站 chosen as the destination. */
    private static HomeActivity homeWithDestination(String mobile, String channelId, boolean taxisNearby) {
        AppTestSupport.storeLogin(mobile, channelId);
        HomeActivity activity = AppTestSupport.launchHome();
        if (!taxisNearby) {
            // The fix moves after launch, and the wait below is for the zero count.
            AppTestSupport.setDeviceLocation(39.9, 116.4);
        }
        String taxis = taxisNearby ? "附近有7辆车" : "附近有0辆车";
        AppTestSupport.waitUntil(taxis, () -> shown(activity).contains(taxis));
        // The destination is set through LocationChooseFragmentTest's helper, with the query 东站
        // and the result 成都东站.
        LocationChooseFragmentTest.choose(activity, R.id.txt_main_destination, "东站", "成都东站");
        // The price text gains 公里 only once a route is known, so this waits until both points are
        // set.
        AppTestSupport.waitUntil("the fare", () -> text(activity, R.id.txt_main_price).contains("公里"));
        return activity;
    }

    private static HomeActivity callTaxi(HomeActivity activity) {
        activity.findViewById(R.id.txt_main_calltaxi).performClick();
        AppTestSupport.waitUntil("the order", () -> !activity.getmOrderNumber().isEmpty());
        return activity;
    }

    private static JsonObject order(String orderNumber) {
        return AppTestSupport.api("doorder/queryOrder", "orderNumber", orderNumber).getAsJsonObject();
    }

    private static List<String> shown(HomeActivity activity) {
        return AppTestSupport.shownTexts(activity.getWindow().getDecorView());
    }

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A driving route of the given length, as the route search hands it over. */
    private static DrivingRouteResult route(int metres) throws Exception {
        // Both constructors are reached by reflection: a line from and to 0,0 with the given
        // length in metres, and a NO_ERROR result holding that one line.
        Constructor<DrivingRouteLine> line = DrivingRouteLine.class.getDeclaredConstructor(LatLng.class, LatLng.class, int.class);
        Constructor<DrivingRouteResult> result = DrivingRouteResult.class.getDeclaredConstructor(SearchResult.ERRORNO.class, List.class);
        line.setAccessible(true);
        result.setAccessible(true);
        return result.newInstance(SearchResult.ERRORNO.NO_ERROR, List.of(line.newInstance(new LatLng(0, 0), new LatLng(0, 0), metres)));
    }
}
