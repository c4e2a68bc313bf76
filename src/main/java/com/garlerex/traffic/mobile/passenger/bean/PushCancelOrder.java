package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

/**
 * Driver cancelled (push 300028). The reason is data.actionComment.
 * Wraps only a DriverData payload. It has none of the BaseResponse fields.
 */
public class PushCancelOrder implements Serializable {
    private DriverData data;

    public DriverData getData() {
        return data;
    }
}
