/*
 * Adds a list of MyCoupon entries as data to the return code, session code and errors inherited
 * from BaseResponse.
 */
package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;
import java.util.List;

public class ResponseMyCoupon extends BaseResponse implements Serializable{
    private List<MyCoupon> data;

    public List<MyCoupon> getData() {
        return data;
    }

    public void setData(List<MyCoupon> data) {
        this.data = data;
    }
}
