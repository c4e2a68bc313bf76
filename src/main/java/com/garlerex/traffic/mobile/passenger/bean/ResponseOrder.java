/*
 * BaseResponse envelope with one DriverData as data, the same payload that the push wrappers
 * carry.
 */
package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

public class ResponseOrder extends BaseResponse implements Serializable {
    private DriverData data;

    public DriverData getData() {
        return data;
    }

    public void setData(DriverData data) {
        this.data = data;
    }
}
