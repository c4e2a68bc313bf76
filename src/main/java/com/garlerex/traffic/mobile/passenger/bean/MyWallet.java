package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

/**
 * Data of ResponseMyWallet. All values are strings as received.
 */
public class MyWallet implements Serializable {
    private String coupon;  //优惠券数
    private String balance;  //余额
    private String point;  //积分
    private String accountNumber;  //账户编号

    public String getCoupon() {
        return coupon;
    }

    public String getBalance() {
        return balance;
    }

    public String getPoint() {
        return point;
    }

    public String getAccountNumber() {
        return accountNumber;
    }
}
