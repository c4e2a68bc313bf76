/*
 * Reply to creating an order: the BaseResponse fields plus data holding a status string and the
 * new order's number.
 */
package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

public class ResponseCreateOrder extends BaseResponse implements Serializable {

    private ResponseData data;

    public ResponseData getData() {
        return data;
    }

    public class ResponseData implements Serializable {
        private String status;  //"1" 成功, "0" 失败
        /**
         * A string like DriverData.orderNumber, so the two can be compared with equals.
         */
        private String orderNumber;

        public String getStatus() {
            return status;
        }

        public String getOrderNumber() {
            return orderNumber;
        }
    }
}
