package com.garlerex.traffic.mobile.passenger.bean;

/**
 * The same reply as ResponseCancelOrder: data.status "1" or "0". The new session comes in
 * BaseResponse.sessionCode.
 */
public class ResponseLogin extends ResponseCancelOrder {
}
