/*
 * Adds a single MyWallet object as data to the envelope fields inherited from BaseResponse.
 */
package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

public class ResponseMyWallet extends BaseResponse implements Serializable{

    private MyWallet data;

    public MyWallet getData() {
        return data;
    }

    public void setData(MyWallet data) {
        this.data = data;
    }
}
