/*
 * Holds the WeChat app id, a mutable static overwritten by WechatPay.
 */
package com.garlerex.traffic.mobile.passenger.pay;

public class PayConfig {
    // 微信支付参数
    public static String WECHAT_APPID = "YOUR_WECHAT_APPID";
}
