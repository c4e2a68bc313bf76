/*
 * Each AroundTaxi is only a latitude/longitude pair of strings, so placing one on a map needs both
 * parsed; the list itself is null when the reply carries no data.
 */
package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Taxis around a point, the reply of socket dataType "3000".
 */
public class ResponseQueryTaxi extends BaseResponse implements Serializable {

    private List<AroundTaxi> data;

    public List<AroundTaxi> getData() {
        return data;
    }

    public class AroundTaxi implements Serializable {
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
