package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Stored files of an upload; path is relative to the file server.
 */
public class ResponseUploadAvatar extends BaseResponse implements Serializable {

    private List<UploadFile> data;

    public List<UploadFile> getData() {
        return data;
    }

    public class UploadFile implements Serializable {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
