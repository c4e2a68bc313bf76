/*
 * Runs an Alipay payment for a server-prepared order and reports the outcome. payByAliPay calls
 * the SDK's blocking PayTask.pay on a new thread, then posts the result string to a Handler, which
 * parses it with PayResult. Status 9000 tells PayFragment's static listener the payment completed
 * with code 1 and toasts success; 8000 only toasts that the result is being confirmed; any other
 * status toasts failure.
 */
package com.garlerex.traffic.mobile.passenger.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.garlerex.traffic.mobile.passenger.bean.ResponseToPayTaxi;
import com.garlerex.traffic.mobile.passenger.fragment.PayFragment;

/**
 * 支付宝支付
 */
public class AliPay {
    private Context mContext;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private ResponseToPayTaxi.PayData payData;

    /**
     * Built with the no-argument constructor, this Handler binds to the Looper of the thread that
     * constructs AliPay, so construct it on the main thread for the toasts and listener call to
     * run there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        PayFragment.mPayResultListener.onPayComplete(1);
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    public AliPay(Context mContext, ResponseToPayTaxi.PayData payData) {
        this.mContext = mContext;
        this.payData = payData;
    }

    public void payByAliPay() {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The context must be an Activity for this cast; pay blocks until the SDK returns,
                // which is why it runs off the main thread.
                PayTask alipay = new PayTask((Activity) mContext);
                String result = alipay.pay(payData.getAlipay_payInfo());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
