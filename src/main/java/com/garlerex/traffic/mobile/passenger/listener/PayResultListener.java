/*
 * Callback reporting a payment outcome as an integer result code.
 */
package com.garlerex.traffic.mobile.passenger.listener;

public interface PayResultListener {
    void onPayComplete(int result);
}
