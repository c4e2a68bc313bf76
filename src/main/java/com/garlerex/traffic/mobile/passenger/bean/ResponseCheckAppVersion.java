/*
 * Reply of the version check: the BaseResponse fields plus a nested record of the newer release,
 * with every field a string as received.
 */
package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

/**
 * data is present only when a newer version exists.
 */
public class ResponseCheckAppVersion extends BaseResponse implements Serializable {

    private ResponseData data;

    public ResponseData getData() {
        return data;
    }

    public class ResponseData implements Serializable {
        private String appVersion;
        private String appDesc;
        private String appVersionDesc;
        private String releaseTime;
        private String appName;  //服务器路径, 以 "/" 开头

        /**
         * appVersion is text, so comparing "1.10" with "1.9" as strings puts "1.10" first; split
         * on the dots and compare the parts as numbers.
         */
        public String getAppVersion() {
            return appVersion;
        }

        public String getAppDesc() {
            return appDesc;
        }

        public String getAppVersionDesc() {
            return appVersionDesc;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public String getAppName() {
            return appName;
        }
    }
}
