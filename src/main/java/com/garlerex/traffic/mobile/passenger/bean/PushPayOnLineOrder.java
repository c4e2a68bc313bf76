package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

/**
 * Trip finished, to be paid online (push 300029 or a restored "500" order).
 * Wraps only a DriverData payload. It has none of the BaseResponse fields.
 */
public class PushPayOnLineOrder implements Serializable {
    private DriverData data;

    public DriverData getData() {
        return data;
    }
}
