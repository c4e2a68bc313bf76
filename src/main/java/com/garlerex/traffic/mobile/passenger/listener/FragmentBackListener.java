/*
 * Callback for a fragment handing control back, with its fragment type and a bundle.
 */
package com.garlerex.traffic.mobile.passenger.listener;

import android.os.Bundle;

import com.garlerex.traffic.mobile.passenger.util.FragmentType;

public interface FragmentBackListener {
    void onFragmentBack(FragmentType type, Bundle bundle);
}
