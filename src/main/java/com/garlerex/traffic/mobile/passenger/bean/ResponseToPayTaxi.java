/*
 * Carries payment parameters on top of the BaseResponse fields. PayData uses Gson @SerializedName
 * to map snake_case JSON keys onto fields grouped by an alipay_ or wechat_ prefix, so one class
 * holds the fields of either payment channel. The getters return these strings unchanged.
 */
package com.garlerex.traffic.mobile.passenger.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseToPayTaxi extends BaseResponse implements Serializable {

    private PayData data;

    public PayData getData() {
        return data;
    }

    public void setData(PayData data) {
        this.data = data;
    }

    /**
     * Inner class like UserBalance: each instance keeps a reference to its ResponseToPayTaxi,
     * which Java serialization writes along with it.
     */
    public class PayData implements Serializable {

        /**
         * Annotated with the same key as its field name, so renaming the field leaves the JSON key
         * unchanged.
         */
        @SerializedName("status")
        private String status;

        /**
         * From here on the JSON key and the Java name differ; for example, pay_infor fills
         * alipay_payInfo. To follow a new key, change the annotation, not the field.
         */
        @SerializedName("pay_infor")
        private String alipay_payInfo;
        @SerializedName("out_trade_no")
        private String alipay_outTradeNo;
        @SerializedName("private_key")
        private String alipay_privateKey;
        @SerializedName("partner")
        private String alipay_partner;
        @SerializedName("seller_id")
        private String alipay_sellerId;

        /**
         * subject, body, total_fee and notify_url are kept as raw strings. total_fee is not
         * parsed, so any amount check needs a conversion first.
         */
        @SerializedName("subject")
        private String alipay_subject;
        @SerializedName("body")
        private String alipay_body;
        @SerializedName("total_fee")
        private String alipay_totalFee;
        @SerializedName("notify_url")
        private String alipay_notifyUrl;


        /**
         * The wechat_ group reads keys that have no prefix, such as timestamp and prepayid, and
         * the timestamp is kept as a string rather than a number. Under Gson, keys absent from a
         * reply leave their fields null.
         */
        @SerializedName("timestamp")
        private String wechat_timeStamp;
        @SerializedName("appid")
        private String wechat_appid;
        @SerializedName("partnerid")
        private String wechat_partnerid;
        @SerializedName("noncestr")
        private String wechat_nonceStr;
        @SerializedName("sign")
        private String wechat_sign;
        @SerializedName("prepayid")
        private String wechat_prepayId;




        /**
         * Every getter and setter below only reads or writes its field; none of them converts,
         * trims or checks the value.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAlipay_payInfo() {
            return alipay_payInfo;
        }

        public void setAlipay_payInfo(String alipay_payInfo) {
            this.alipay_payInfo = alipay_payInfo;
        }

        public String getAlipay_outTradeNo() {
            return alipay_outTradeNo;
        }

        public void setAlipay_outTradeNo(String alipay_outTradeNo) {
            this.alipay_outTradeNo = alipay_outTradeNo;
        }

        public String getAlipay_privateKey() {
            return alipay_privateKey;
        }

        public void setAlipay_privateKey(String alipay_privateKey) {
            this.alipay_privateKey = alipay_privateKey;
        }

        public String getAlipay_partner() {
            return alipay_partner;
        }

        public void setAlipay_partner(String alipay_partner) {
            this.alipay_partner = alipay_partner;
        }

        public String getAlipay_sellerId() {
            return alipay_sellerId;
        }

        public void setAlipay_sellerId(String alipay_sellerId) {
            this.alipay_sellerId = alipay_sellerId;
        }

        public String getAlipay_subject() {
            return alipay_subject;
        }

        public void setAlipay_subject(String alipay_subject) {
            this.alipay_subject = alipay_subject;
        }

        public String getAlipay_body() {
            return alipay_body;
        }

        public void setAlipay_body(String alipay_body) {
            this.alipay_body = alipay_body;
        }

        /**
         * Returns the fee text as received, or null when total_fee was not in the reply.
         */
        public String getAlipay_totalFee() {
            return alipay_totalFee;
        }

        public void setAlipay_totalFee(String alipay_totalFee) {
            this.alipay_totalFee = alipay_totalFee;
        }

        public String getAlipay_notifyUrl() {
            return alipay_notifyUrl;
        }

        public void setAlipay_notifyUrl(String alipay_notifyUrl) {
            this.alipay_notifyUrl = alipay_notifyUrl;
        }

        public String getWechat_timeStamp() {
            return wechat_timeStamp;
        }

        public void setWechat_timeStamp(String wechat_timeStamp) {
            this.wechat_timeStamp = wechat_timeStamp;
        }

        public String getWechat_appid() {
            return wechat_appid;
        }

        public void setWechat_appid(String wechat_appid) {
            this.wechat_appid = wechat_appid;
        }

        public String getWechat_partnerid() {
            return wechat_partnerid;
        }

        public void setWechat_partnerid(String wechat_partnerid) {
            this.wechat_partnerid = wechat_partnerid;
        }

        public String getWechat_nonceStr() {
            return wechat_nonceStr;
        }

        public void setWechat_nonceStr(String wechat_nonceStr) {
            this.wechat_nonceStr = wechat_nonceStr;
        }

        public String getWechat_sign() {
            return wechat_sign;
        }

        public void setWechat_sign(String wechat_sign) {
            this.wechat_sign = wechat_sign;
        }

        /**
         * Returns the prepayid value; like the other wechat_ getters, it is null when the reply
         * carried only the alipay_ keys.
         */
        public String getWechat_prepayId() {
            return wechat_prepayId;
        }

        public void setWechat_prepayId(String wechat_prepayId) {
            this.wechat_prepayId = wechat_prepayId;
        }
    }
}
