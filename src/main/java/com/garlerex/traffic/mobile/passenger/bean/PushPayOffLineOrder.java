/*
 * Another single DriverData wrapper outside BaseResponse; only the class name distinguishes it
 * from the other push types.
 */
package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

public class PushPayOffLineOrder implements Serializable {
    private DriverData data;

    public DriverData getData() {
        return data;
    }

    public void setData(DriverData data) {
        this.data = data;
    }
}
