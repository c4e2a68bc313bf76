/*
 * Drives the passenger app's trip history end to end under Robolectric. It seeds orders through
 * AppTestSupport API calls, launches HomeActivity and goes from the user center to my trips, then
 * to a trip's detail, complaint and lost-item pages. Each page change is read from top(activity),
 * the fragment on top, and each asynchronous reply is awaited with waitUntil before its texts,
 * toasts or server records are checked. The second test opens the lost-item form directly and
 * checks that a bad phone number files nothing.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.AppTestSupport;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.widget.RatingBar;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static com.garlerex.traffic.mobile.passenger.AppTestSupport.click;
import static com.garlerex.traffic.mobile.passenger.AppTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** My trips, trip detail, complaint and lost item. */
@RunWith(RobolectricTestRunner.class)
public class MyTravelFragmentTest {

    @Rule
    public final TestRule awaitReplies = AppTestSupport.awaitRepliesAfterEachTest();

    @Test
    public void myTripsListDetailComplaintAndLostItem() throws Exception {
        // The login is stored before launchHome so the activity starts already logged in as this
        // test's own account.
        AppTestSupport.storeLogin("13700001601", "cid-1601");
        // Two orders are made, one cancelled and one finished and rated 4; the list below is
        // expected to show the finished one as row 0 and the cancelled one as row 1.
        String cancelled = AppTestSupport.newOrder();
        AppTestSupport.api("doorder/cancelOrder", "orderNumber", cancelled, "actionType", "10");
        String finished = AppTestSupport.finishedOrder("finish&payType=100");
        AppTestSupport.api("doorder/judgeOrder", "orderNumber", finished, "rating", "4");
        // Queried after the rating, so its fields are the values the detail page is expected to
        // show.
        JsonObject order = AppTestSupport.api("doorder/queryOrder", "orderNumber", finished).getAsJsonObject();
        HomeActivity activity = AppTestSupport.launchHome();
        AppTestSupport.waitUntil("the user information", () -> activity.getmUserInformation() != null);
        click(activity.findViewById(R.id.img_main_useravatar));
        click(top(activity).getView().findViewById(R.id.txt_usercenter_mytravel));
        MyTravelFragment trips = (MyTravelFragment) top(activity);
        // Two rows means the list reply has been drawn, one row for each seeded order.
        AppTestSupport.waitUntil("my trips", () -> trips.orderListView.getChildCount() == 2);
        // the counts come with the user information reply, sent with the list's query; the layout shows "0" before it
        AppTestSupport.awaitReplies();
        JsonObject info = AppTestSupport.api("doaccount/queryCustInfo").getAsJsonObject();
        // Only the finished trip is counted, so the cancelled one must not add to the trip count.
        assertEquals("1", trips.orderCountTextView.getText().toString());
        // The mileage string is parsed and truncated by the int cast, so for example "3.7" is
        // expected to show as "3".
        assertEquals("" + (int) Double.parseDouble(info.get("mileage").getAsString()), trips.distanceCountTextView.getText().toString());
        assertEquals(List.of(order.get("orderTime").getAsString(), "现金支付", "天府广场", "春熙路"), AppTestSupport.shownTexts(trips.orderListView.getChildAt(0)));
        assertEquals("已取消", AppTestSupport.shownTexts(trips.orderListView.getChildAt(1)).get(1));
        // A cancelled trip opens no detail, so after the click the list must still be on top.
        click(trips.orderListView.getChildAt(1).findViewById(R.id.layout_mytravel_order_detail));
        assertSame(trips, top(activity));

        TravelDetailFragment detail = openDetail(activity, trips);
        assertEquals(List.of(order.get("driverName").getAsString(), order.get("corpDescName").getAsString(),
                order.get("plateNumber").getAsString(), order.get("vehicleModel").getAsString(), order.get("driverOrderAmount").getAsString() + "单",
                "线下支付", "已支付"), texts(detail.driverNameTextView, detail.driverCompanyTextView, detail.driverPlateTextView,
                detail.driverModelTextView, detail.orderCountTextView, detail.payTypeTitleTextView, detail.priceTextView));
        assertEquals(4, stars(detail.orderRatingBar));
        // An ACTION_UP at (1, 1) stands for a user tap on the stars.
        detail.orderRatingBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(4, stars(detail.orderRatingBar));  // shown only, a touch changes nothing
        // The driver's rating is rounded to whole stars, so 4.5 gives 5 and 4.4 gives 4.
        assertEquals(Math.round(order.get("driverRating").getAsFloat()), stars(detail.driverRatingBar));
        assertEquals(View.VISIBLE, detail.callDriverPhone.getVisibility());
        // Both record rows stay hidden while the trip has no complaint or lost-item record; they
        // are checked again after both are filed.
        assertEquals(View.GONE, detail.complainLayout.getVisibility());
        assertEquals(View.GONE, detail.lostLayout.getVisibility());

        click(detail.specialButton);
        ComplainFragment complain = (ComplainFragment) top(activity);
        click(complain.resaon2TextView);
        complain.otherResaonEditView.setText("绕了很远");
        click(complain.getView().findViewById(R.id.txt_complain_submit));
        // Submitting sends the complaint asynchronously, and the page pops back to the detail only
        // after the reply.
        AppTestSupport.waitUntil("the complaint sent", () -> top(activity) == detail);
        assertEquals("投诉成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());

        click(detail.specialButton2);
        LostAndFoundFragment lost = (LostAndFoundFragment) top(activity);
        click(lost.getView().findViewById(R.id.layout_lostandfound_lostplace));
        LostPlaceFragment place = (LostPlaceFragment) top(activity);
        // Picking the third place and submitting returns to the lost form with that place's text
        // filled in.
        click(place.lostPlaceTextView3);
        click(place.getView().findViewById(R.id.txt_lostplace_submit));
        assertSame(lost, top(activity));
        assertEquals("后排中间座位", lost.lostPlaceTextView.getText().toString());
        lost.mobileNumberEditText.setText("13912345678");
        lost.describeEditText.setText("黑色雨伞");
        click(lost.getView().findViewById(R.id.txt_lostandfound_submit));
        AppTestSupport.waitUntil("the lost item reported", () -> top(activity) == detail);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // a detail left while it opens, before its query is sent: nothing comes of it
        click(detail.backButton);
        // The click is repeated until another page is on top, because a single click can be
        // swallowed; the back click that follows leaves that detail at once.
        AppTestSupport.clickUntil(trips.orderListView.getChildAt(0).findViewById(R.id.layout_mytravel_order_detail), () -> top(activity) != trips);
        click(((TravelDetailFragment) top(activity)).backButton);
        // One second of looper time lets any late reply for the abandoned detail run; the list
        // must still be on top afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(trips, top(activity));

        // the trip's detail, opened again, shows both records
        TravelDetailFragment again = openDetail(activity, trips);
        // The lost row turns visible only once the records reply has arrived.
        AppTestSupport.waitUntil("the records", () -> again.lostLayout.getVisibility() == View.VISIBLE);
        // Each record is shown as reason or place, a full-width colon, then the text, and the lost
        // record adds the contact phone in parentheses.
        assertEquals(List.of("故意绕路：绕了很远", "后排中间座位：黑色雨伞（联系电话 13912345678）"), texts(again.complainTextView, again.lostTextView));
    }

    @Test
    public void lostItemFormRefusesAnEmptyOrInvalidPhone() {
        AppTestSupport.storeLogin("13700001603", "cid-1603");
        HomeActivity activity = AppTestSupport.launchHome();
        String orderNumber = AppTestSupport.finishedOrder("finish&payType=100");
        // The form is opened directly for the finished order rather than through the trip pages.
        LostAndFoundFragment lost = (LostAndFoundFragment) open(activity, FragmentType.LostAndFound, orderNumber);
        // Each case pairs a phone input with its expected toast: an empty field, then a ten-digit
        // number.
        String[][] cases = {{"", "请填写联系电话"}, {"1391234567", "手机号格式不正确"}};
        for (String[] c : cases) {
            lost.mobileNumberEditText.setText(c[0]);
            click(lost.getView().findViewById(R.id.txt_lostandfound_submit));
            // The input is used as the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        assertSame(lost, top(activity));
        // An empty "recordlost" value on the server shows that neither refused submit filed
        // anything.
        assertEquals("", record(orderNumber, "recordlost"));
    }

    /**
     * Reads one key of the order's record reply as a string; the lost-item test reads "recordlost"
     * this way.
     */
    private static String record(String orderNumber, String key) {
        return AppTestSupport.api("dorecord/getRecord", "orderNumber", orderNumber).getAsJsonObject().get(key).getAsString();
    }

    /**
     * Passes the order number under "order_number" to changeFragment, then idles the main looper
     * so the transaction is committed before top reads it.
     */
    private static Fragment open(HomeActivity activity, FragmentType type, String orderNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("order_number", orderNumber);
        activity.changeFragment(type, bundle);
        shadowOf(Looper.getMainLooper()).idle();
        return top(activity);
    }

    /**
     * Row 0 is the finished trip; a non-empty driver name means the detail query's reply has
     * filled the page.
     */
    private static TravelDetailFragment openDetail(HomeActivity activity, MyTravelFragment trips) {
        click(trips.orderListView.getChildAt(0).findViewById(R.id.layout_mytravel_order_detail));
        TravelDetailFragment detail = (TravelDetailFragment) top(activity);
        AppTestSupport.waitUntil("the trip's detail", () -> detail.driverNameTextView.getText().length() > 0);
        return detail;
    }

    /**
     * Keeps the views' texts in argument order, so they can be compared to a List.of of expected
     * strings.
     */
    private static List<String> texts(TextView... views) {
        String[] texts = new String[views.length];
        for (int i = 0; i < views.length; i++) {
            texts[i] = views[i].getText().toString();
        }
        return List.of(texts);
    }

    /**
     * Reads the RatingBar's mStarCount field by reflection, and setAccessible allows it whatever
     * its access; renaming that field makes getDeclaredField throw NoSuchFieldException.
     */
    private static int stars(RatingBar bar) throws Exception {
        Field count = RatingBar.class.getDeclaredField("mStarCount");
        count.setAccessible(true);
        return count.getInt(bar);
    }
}
