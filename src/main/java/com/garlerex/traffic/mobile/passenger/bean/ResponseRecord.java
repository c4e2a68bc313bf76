package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

/**
 * Complaint and lost-item texts of one order; empty when there is none.
 */
public class ResponseRecord extends BaseResponse implements Serializable {

    private ResponseData data;

    public ResponseData getData() {
        return data;
    }

    public class ResponseData implements Serializable {
        private String complain;
        private String recordlost;

        public String getComplain() {
            return complain;
        }

        public String getRecordlost() {
            return recordlost;
        }
    }
}
