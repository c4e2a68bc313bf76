/*
 * Adds only a static factory to BaseFragment; it defines no view or behaviour of its own.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

/**
 * 司机（没有入口打开它）
 */
public class DriverFragment extends BaseFragment {

    public static DriverFragment newInstance() {
        DriverFragment fragment = new DriverFragment();
        return fragment;
    }
}
