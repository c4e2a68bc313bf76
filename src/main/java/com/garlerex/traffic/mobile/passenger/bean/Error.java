package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

/**
 * One entry of errors in a reply. Inside this package the name shadows java.lang.Error.
 * "030101": unknown session (no toast); "011000": the order is already closed.
 */
public class Error implements Serializable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
