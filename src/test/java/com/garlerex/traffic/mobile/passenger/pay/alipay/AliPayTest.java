/*
 * Robolectric test of how AliPay reacts to payment result strings. The test reaches the private
 * mHandler by reflection and calls handleMessage directly, so no looper has to run. Each message
 * carries a string in resultStatus={...};result={...};memo={...} form. The test checks the toast
 * it produces and whether the static PayFragment.mPayResultListener is called.
 */
package com.garlerex.traffic.mobile.passenger.pay.alipay;

import android.os.Handler;
import android.os.Message;

import com.garlerex.traffic.mobile.passenger.fragment.PayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AliPayTest {

    /** Only 9000 completes the payment (test code plays Alipay's success); 8000 waits, anything else failed. */
    @Test
    public void onlyStatus9000CompletesThePayment() throws Exception {
        List<Integer> completed = new ArrayList<>();
        // The listener is a static field, so this records every value the handler reports for any
        // AliPay instance.
        PayFragment.mPayResultListener = completed::add;
        AliPay aliPay = new AliPay(RuntimeEnvironment.getApplication(), null);
        Field field = AliPay.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(aliPay);

        handler.handleMessage(Message.obtain(handler, 1, "resultStatus={8000};result={};memo={}"));
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        handler.handleMessage(Message.obtain(handler, 1, "resultStatus={4000};result={};memo={}"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Neither the 8000 nor the 4000 reply reaches the listener.
        assertEquals(List.of(), completed);

        handler.handleMessage(Message.obtain(handler, 1, "resultStatus={9000};result={success=\"true\"};memo={}"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Exactly one completion is reported, with the value 1.
        assertEquals(List.of(1), completed);
    }
}
