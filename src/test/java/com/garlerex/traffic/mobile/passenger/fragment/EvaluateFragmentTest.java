/*
 * A finished cash order's push opens EvaluateFragment on the home page. The test checks the trip
 * summary against the backend's order detail, goes to My trips and back, taps a star, submits, and
 * then reads the stored rating from the backend.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Looper;
import android.view.MotionEvent;

import com.garlerex.traffic.mobile.passenger.AppTestSupport;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.util.FragmentType;
import com.garlerex.traffic.mobile.passenger.util.Tools;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.garlerex.traffic.mobile.passenger.AppTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EvaluateFragmentTest {

    @Rule
    public final TestRule awaitReplies = AppTestSupport.awaitRepliesAfterEachTest();

    private static JsonObject order(String orderNumber) {
        Map<String, String> query = new HashMap<>();
        query.put("orderNumber", orderNumber);
        // The order number is sent through Tools.createRequestJsonObject, and the data object of
        // the reply is returned.
        return AppTestSupport.post("/taxi/doorder/queryOrder.action", Tools.createRequestJsonObject(query)).getAsJsonObject("data");
    }

    @Test
    public void cashPushOpensEvaluateWithTheTripAndTheRatingIsStored() {
        AppTestSupport.storeLogin("13612340713", "cid-evaluate");
        HomeActivity activity = AppTestSupport.launchHome();
        String orderNumber = AppTestSupport.finishedOrder("finish&payType=100");
        // The finished order yields exactly one push for this client id.
        assertEquals(1, AppTestSupport.deliverPushes("cid-evaluate"));
        AppTestSupport.waitUntil("the evaluate page", () -> top(activity) instanceof EvaluateFragment);
        EvaluateFragment evaluate = (EvaluateFragment) top(activity);
        // The detail loads after the page opens. The start text is the signal, and the other
        // fields are read only after it.
        AppTestSupport.waitUntil("the order detail", () -> evaluate.startTextView.getText().toString().equals("起点：天府广场"));
        JsonObject detail = order(orderNumber);
        assertEquals("终点：春熙路", evaluate.toTextView.getText().toString());
        assertEquals("里程：1.1公里", evaluate.distanceTextView.getText().toString());
        // The duration is taken from the backend's own order detail instead of a fixed string.
        assertEquals("用时：" + detail.get("costTimeDesc").getAsString(), evaluate.sumTimeTextView.getText().toString());
        assertEquals("平均速度：29.93公里/小时", evaluate.speedTextView.getText().toString());
        assertEquals("线下支付", evaluate.priceTextView.getText().toString());
        assertEquals(detail.get("driverDispName").getAsString(), evaluate.driverNameTextView.getText().toString());
        assertEquals(detail.get("plateNumber").getAsString(), evaluate.driverPlateNumberTextView.getText().toString());

        // the history link opens My trips; back returns to the evaluation
        evaluate.historyOrderTextView.performClick();
        AppTestSupport.waitUntil("my trips", () -> top(activity) instanceof MyTravelFragment);
        // PopBack returns to the evaluation, and the == check shows it is the same instance and
        // not a new page.
        activity.changeFragment(FragmentType.PopBack, null);
        AppTestSupport.waitUntil("the evaluate page again", () -> top(activity) == evaluate);

        // the third star, then submit
        float star = (24 * 2 + 10) * evaluate.getResources().getDisplayMetrics().density;
        // Only an ACTION_UP event at that x and y 1 is sent to the rating bar.
        evaluate.evaluateRating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, star, 1, 0));
        // Idling the main looper runs the posted work before submit is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(com.garlerex.traffic.mobile.passenger.R.id.txt_evaluate_submit).performClick();
        // The back stack is empty once submit returns to the home page.
        AppTestSupport.waitUntil("the home page", () -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals("评价成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The backend stores the rating from the tapped star as "3".
        assertEquals("3", order(orderNumber).get("custOrderRating").getAsString());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof EvaluateFragment));
    }
}
