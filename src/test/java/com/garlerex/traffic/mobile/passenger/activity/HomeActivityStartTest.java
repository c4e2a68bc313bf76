package com.garlerex.traffic.mobile.passenger.activity;

import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.AppTestSupport;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.fragment.ValidateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityStartTest {

    @Test
    public void newUserSeesDepartureAddressTaxisNearbyAndLoginPage() {
        HomeActivity activity = AppTestSupport.launchHome();
        TextView departure = activity.findViewById(R.id.txt_main_departure);
        AppTestSupport.waitUntil("the departure address", () -> departure.getText().length() > 0);
        assertEquals("在天府广场附近", departure.getText().toString());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ValidateFragment);
        // the socket's answer: the free taxis of stubs/data near the location
        AppTestSupport.waitUntil("the taxis nearby", () -> AppTestSupport.shownTexts(activity.getWindow().getDecorView())
                .stream().anyMatch(text -> text.matches("附近有[1-9]\\d*辆车")));
    }
}
