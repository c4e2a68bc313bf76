package com.garlerex.traffic.mobile.passenger.bean;

/**
 * The same reply as ResponseCancelOrder: data.status "1" or "0".
 */
public class ResponseJudgeOrder extends ResponseCancelOrder {
}
