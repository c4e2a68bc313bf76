// Stand-in for the Alipay SDK's PayTask (billing: a payment needs the Alipay app and Alipay's servers):
// it answers unpaid, as when the user backs out of the payment.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * 6001：用户中途取消，未支付
     */
    public String pay(String orderInfo) {
        return "resultStatus={6001};result={};memo={stand-in: Alipay is not available here}";
    }
}
