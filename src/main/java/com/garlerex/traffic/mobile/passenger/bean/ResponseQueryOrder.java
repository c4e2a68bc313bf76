/*
 * Reply of an order query: the BaseResponse fields plus a list of DriverData, which is null if
 * absent.
 */
package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;
import java.util.List;

public class ResponseQueryOrder extends BaseResponse implements Serializable {

    private List<DriverData> data;

    public List<DriverData> getData() {
        return data;
    }
}
