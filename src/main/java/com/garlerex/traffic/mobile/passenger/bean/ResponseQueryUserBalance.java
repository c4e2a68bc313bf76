/*
 * Adds a UserBalance object as data to the BaseResponse fields. All four balance figures are kept
 * as strings, so callers must parse them before doing any arithmetic.
 */
package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

public class ResponseQueryUserBalance extends BaseResponse implements Serializable {

    private UserBalance data;

    public UserBalance getData() {
        return data;
    }

    public void setData(UserBalance data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance refers to its enclosing response, and Java
     * serialization of a UserBalance also writes that response.
     */
    public class UserBalance implements Serializable {
        private String balance;  //客户余额
        private String coupon;   //虚拟币额度
        private String accountNumber;  //余额积分
        private String couponNumber;   //虚拟编码积分

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        public String getCouponNumber() {
            return couponNumber;
        }

        public void setCouponNumber(String couponNumber) {
            this.couponNumber = couponNumber;
        }
    }
}
