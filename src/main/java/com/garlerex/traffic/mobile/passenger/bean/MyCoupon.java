package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

/**
 * One coupon of ResponseMyCoupon. expiryDate is "yyyy-MM-dd'T'HH:mm:ss" (BaseFragment.dataTimeFormatIn).
 */
public class MyCoupon implements Serializable {
    private String couponName;  //券名
    private String amount;  //面额(元)
    private String expiryDate;  //到期时间

    public String getCouponName() {
        return couponName;
    }

    public String getAmount() {
        return amount;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
