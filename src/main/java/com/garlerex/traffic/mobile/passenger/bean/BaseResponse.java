/*
 * Common envelope for server replies: the return code, a session code and a list of errors, plus
 * enableRun as a local flag. The Response classes extend it and add their own data field.
 */
package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;
import java.util.List;

public class BaseResponse implements Serializable {
    private List<Error> errors;
    private String retCode;
    private String sessionCode;

    /**
     * Initialised to true, so an instance reads true until setEnableRun(false) is called or a
     * payload field sets it.
     */
    private boolean enableRun = true;

    public List<Error> getErrors() {
        return errors;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public boolean isEnableRun() {
        return enableRun;
    }

    public void setEnableRun(boolean enableRun) {
        this.enableRun = enableRun;
    }
}
