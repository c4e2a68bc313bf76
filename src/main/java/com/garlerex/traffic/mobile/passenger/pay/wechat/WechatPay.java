/*
 * Launches a WeChat payment from server-prepared fields. The constructor stores the order data and
 * copies its app id into the static PayConfig.WECHAT_APPID; payByWechat fills the PayReq,
 * registers that app id with the SDK and sends the request, returning no result here.
 */
package com.garlerex.traffic.mobile.passenger.pay.wechat;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garlerex.traffic.mobile.passenger.bean.ResponseToPayTaxi;
import com.garlerex.traffic.mobile.passenger.pay.PayConfig;

/**
 * 微信支付
 */
public class WechatPay {
    private Context mContext;
    private PayReq req;
    private IWXAPI msgApi = null;
    private ResponseToPayTaxi.PayData payData;


    public WechatPay(Context mContext, ResponseToPayTaxi.PayData payData) {
        this.mContext = mContext;
        req = new PayReq();
        this.payData = payData;
        // Overwrites shared static state, so later readers of PayConfig.WECHAT_APPID see the app
        // id of the most recent payment data.
        PayConfig.WECHAT_APPID = payData.getWechat_appid();
    }

    public void payByWechat() {
        genPayReq(payData);
        msgApi = WXAPIFactory.createWXAPI(mContext, payData.getWechat_appid());
        msgApi.registerApp(payData.getWechat_appid());
        msgApi.sendReq(req);
    }

    private void genPayReq(ResponseToPayTaxi.PayData payData) {
        req.appId = payData.getWechat_appid();
        req.partnerId = payData.getWechat_partnerid();
        req.prepayId = payData.getWechat_prepayId();
        // packageValue is a fixed string; every other field, the signature included, is copied
        // unchanged from the server data.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = payData.getWechat_nonceStr();
        req.timeStamp = payData.getWechat_timeStamp();
        req.sign = payData.getWechat_sign();
    }
}
