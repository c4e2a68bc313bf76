package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

/**
 * Only the BaseResponse members are read.
 */
public class ResponseGetVerifyCode extends BaseResponse implements Serializable {
}
