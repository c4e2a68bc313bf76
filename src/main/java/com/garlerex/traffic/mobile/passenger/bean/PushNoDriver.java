package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

/**
 * No driver answered (push 300026). It has none of the BaseResponse fields.
 */
public class PushNoDriver implements Serializable {
    private NoDriverData data;

    public NoDriverData getData() {
        return data;
    }

    public class NoDriverData implements Serializable {
        private String title;  //对话框标题

        public String getTitle() {
            return title;
        }
    }
}
