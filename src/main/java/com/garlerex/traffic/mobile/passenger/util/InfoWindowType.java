/*
 * The three stages of hailing a taxi: preparing, calling, waiting.
 */
package com.garlerex.traffic.mobile.passenger.util;

public enum InfoWindowType {
    // 准备叫车
    PrepareCallTaxi,
    // 开始叫车
    StartCallTaxi,
    // 等待出租车
    WaitingCar,

}
