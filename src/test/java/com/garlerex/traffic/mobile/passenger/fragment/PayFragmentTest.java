/*
 * Tests the pay page. openPayPage logs in, makes a finished order, delivers its push and waits
 * until the balance query has written the split; it keeps the activity and order number in fields
 * for later assertions. The tests check a fare covered by coupon and balance, which gets paid and
 * opens the evaluate page, and failed WeChat and Alipay attempts, which leave the order unpaid.
 * They also check a push without distance or time, and the split string built by
 * createPayTypeAndAmountString on a fragment that is never attached.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.garlerex.traffic.mobile.passenger.AppTestSupport;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.bean.ResponseQueryUserBalance;
import com.garlerex.traffic.mobile.passenger.util.Tools;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.garlerex.traffic.mobile.passenger.AppTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayFragmentTest {

    @Rule
    public final TestRule awaitReplies = AppTestSupport.awaitRepliesAfterEachTest();

    private HomeActivity mActivity;
    private String mOrderNumber;

    /**
     * Posts straight to queryOrder.action with a body built by Tools.createRequestJsonObject and
     * returns data.orderStatus, so status checks read the server and not the page.
     */
    private static String orderStatus(String orderNumber) {
        Map<String, String> query = new HashMap<>();
        query.put("orderNumber", orderNumber);
        return AppTestSupport.post("/taxi/doorder/queryOrder.action", Tools.createRequestJsonObject(query))
                .getAsJsonObject("data").get("orderStatus").getAsString();
    }

    /** The online-payment push opens the pay page; the user's balance query fills the split and the page is ready. */
    private PayFragment openPayPage(String mobile, String channelId) {
        AppTestSupport.storeLogin(mobile, channelId);
        mActivity = AppTestSupport.launchHome();
        mOrderNumber = AppTestSupport.finishedOrder("finish&payType=200");
        // Exactly one push is expected on this channel, the one for the finished order, and it
        // opens the pay page.
        assertEquals(1, AppTestSupport.deliverPushes(channelId));
        AppTestSupport.waitUntil("the pay page", () -> top(mActivity) instanceof PayFragment);
        PayFragment pay = (PayFragment) top(mActivity);
        assertFalse(pay.paySubmitButton.isEnabled());  // until the wallet answers
        // The current text is saved so the wait below ends only when the balance reply has
        // replaced it with the split.
        String before = pay.priceInformationText.getText().toString();
        AppTestSupport.waitUntil("the balance split", () -> !pay.priceInformationText.getText().toString().equals(before));
        return pay;
    }

    @Test
    public void couponAndBalanceCoverTheFareSoTheOrderIsPaidAndEvaluateOpens() {
        PayFragment pay = openPayPage("13800138000", "cid-pay-covered");
        List<String> texts = AppTestSupport.shownTexts(pay.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("在线支付", "10元", "天府广场", "春熙路", "1.1公里")));
        assertEquals("02:17", pay.sumTimeText.getText().toString());
        assertEquals("29.93公里/小时", pay.speedText.getText().toString());
        // Only the HH:mm format of the arrival time is checked.
        assertTrue(pay.arriveTimeText.getText().toString().matches("\\d\\d:\\d\\d"));
        // biggest coupon 5, balance pays the other 5
        assertEquals("优惠券抵扣 5 元，余额支付 5.0 元，还需支付 0 元", pay.priceInformationText.getText().toString());

        pay.paySubmitButton.performClick();
        AppTestSupport.waitUntil("the evaluate page", () -> top(mActivity) instanceof EvaluateFragment);
        assertEquals("您已支付车费!", ShadowToast.getTextOfLatestToast());
        // The paid order's status is compared with "700", and the unpaid test expects "500".
        assertEquals("700", orderStatus(mOrderNumber));
        EvaluateFragment evaluate = (EvaluateFragment) top(mActivity);
        AppTestSupport.waitUntil("the paid fare", () -> evaluate.priceTextView.getText().toString().equals("10元"));
    }

    @Test
    public void notCoveredTheStandInsAnswerUnpaidAndTheOrderStaysToPay() {
        PayFragment pay = openPayPage("13512340712", "cid-pay-online");
        assertEquals("优惠券抵扣 0 元，余额支付 0 元，还需支付 10.0 元", pay.priceInformationText.getText().toString());

        // WeChat (chosen at first): no WeChat app, nothing is paid and nothing is said
        int toasts = ShadowToast.shownToastCount();
        pay.paySubmitButton.performClick();
        // The closing of the latest dialog marks the end of the WeChat attempt; the toast count
        // must be unchanged.
        AppTestSupport.waitUntil("the WeChat attempt", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Alipay: the stand-in answers 6001 (cancelled)
        pay.getView().findViewById(R.id.layout_pay_alipay).performClick();
        assertTrue(pay.alipayRadioButton.isChecked());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        pay.paySubmitButton.performClick();
        AppTestSupport.waitUntil("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top(mActivity) instanceof PayFragment);
        assertEquals("500", orderStatus(mOrderNumber));
    }

    @Test
    public void aPayPushWithoutDistanceOrTimeOpensThePayPage() {
        AppTestSupport.storeLogin("13512340714", "cid-pay-bare");
        mActivity = AppTestSupport.launchHome();
        // The push is built by hand. Its payload has only order number, price and type, and no
        // distance or time.
        Intent push = new Intent("com.igexin.sdk.action.stubpushappid");
        push.putExtra("action", 10001);
        push.putExtra("payload", "{\"custom_content\":{\"data\":{\"orderNumber\":\"N1\",\"orderPrice\":\"10\",\"type\":\"300029\"}}}".getBytes(StandardCharsets.UTF_8));
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Idling delivers the broadcast and commits the pay page before top is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10元", ((PayFragment) top(mActivity)).priceText.getText().toString());
    }

    /** The split of a fare of 10 into coupon (2#amount#number), balance (1#amount) and the online rest (WeChat 4 at first). */
    @Test
    public void payTypeAndAmountSplitsTheFare() {
        // The fare is 10. A coupon of 15 covers it alone, giving a single coupon entry with a
        // trailing comma. A coupon of 5 with a balance of 20 leaves 5, which the balance pays as
        // "5.0".
        assertEquals("2#15#C1,", split("15", "C1", "20"));
        assertEquals("2#5#C1,1#5.0", split("5", "C1", "20"));
        // A coupon of "0" or "" adds no coupon entry, and a balance of 12.5 pays the full 10.0.
        assertEquals("1#10.0", split("0", "", "12.5"));
        assertEquals("1#10.0", split("", "", "12.5"));
        // For 10 − 8.8 = 1.2, the balance pays the 1.2 if it can; with a balance of 0, WeChat (4)
        // pays it.
        assertEquals("2#8.8#C1,1#1.2", split("8.8", "C1", "5"));
        assertEquals("2#8.8#C1,4#1.2", split("8.8", "C1", "0"));
        // For 10 − 3 = 7, a balance of 4 pays all it has, written as given ("4"), and the
        // remaining 3.0 goes to WeChat.
        assertEquals("2#3#C1,1#4,4#3.0", split("3", "C1", "4"));
        assertEquals("2#3#C1,4#7.0", split("3", "C1", "0"));
        assertEquals("4#10.0", split("0", "", "0"));
    }

    /**
     * onCreate is called by hand so the fragment reads the order price of 10 from the bundle's
     * "data" without being attached. The balance reply is then parsed with Gson and handed to the
     * split method.
     */
    private static String split(String coupon, String couponNumber, String balance) {
        Bundle bundle = new Bundle();
        bundle.putString("data", "{\"data\":{\"orderNumber\":\"O1\",\"orderPrice\":\"10\"}}");
        PayFragment pay = PayFragment.newInstance(bundle);
        pay.onCreate(null);
        return pay.createPayTypeAndAmountString(new Gson().fromJson("{\"retCode\":\"0\",\"data\":{\"coupon\":\"" + coupon + "\",\"couponNumber\":\"" + couponNumber
                + "\",\"balance\":\"" + balance + "\",\"accountNumber\":\"A1\"}}", ResponseQueryUserBalance.class));
    }
}
