/*
 * Checks what a new user sees when the app starts with a GPS fix, and that the message service
 * sends its first query once connected. The first test launches HomeActivity without a stored
 * login and waits for the departure address, the login page and a nonzero taxi count. The second
 * creates MessageService on its own, sends it a query broadcast, and waits for a reply broadcast
 * that lists taxis.
 */
package com.garlerex.traffic.mobile.passenger.activity;

import android.app.Application;
import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.AppTestSupport;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.common.utils.BroadcastHelper;
import com.garlerex.traffic.mobile.passenger.fragment.ValidateFragment;
import com.garlerex.traffic.mobile.passenger.service.MessageService;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityStartTest {

    @Rule
    public final TestRule awaitReplies = AppTestSupport.awaitRepliesAfterEachTest();

    @Test
    public void newUserSeesDepartureAddressTaxisNearbyAndLoginPage() {
        HomeActivity activity = AppTestSupport.launchHome();
        TextView departure = activity.findViewById(R.id.txt_main_departure);
        AppTestSupport.waitUntil("the departure address", () -> departure.getText().length() > 0);
        // The address text derived from the fix at 天府广场 that launchHome sets.
        assertEquals("在天府广场附近", departure.getText().toString());
        // With no stored login, the first fragment added is the login page.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ValidateFragment);
        // the socket's answer: the free taxis of stubs/data near the location
        AppTestSupport.waitUntil("the taxis nearby", () -> AppTestSupport.shownTexts(activity.getWindow().getDecorView())
                .stream().anyMatch(text -> text.matches("附近有[1-9]\\d*辆车")));
    }

    /** The first query reaches the socket once the service's connection is made, not only the next one. */
    @Test
    public void theServiceSendsItsFirstQueryOnceConnected() {
        StubBackend.start();
        // Only create runs, without startCommand, unlike the services that launchHome starts.
        Robolectric.buildService(MessageService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        // A query of dataType 3000 at 天府广场, sent right after create and before any looper turn, so
        // the service has to keep it until its connection is made.
        BroadcastHelper.sendBroadCast(app, Constants.SENDMESSGE, Tools.createBaseBroadcastMap("0",
                "{\"dataType\":\"3000\",\"longitude\":\"" + AppTestSupport.LONGITUDE + "\",\"latitude\":\"" + AppTestSupport.LATITUDE + "\"}"));
        // The reply comes back as a RECEIVEMESSGE broadcast, and plateNumber in its data marks a
        // list of taxis; String.valueOf turns a missing extra into "null" rather than failing the
        // check.
        AppTestSupport.waitUntil("the taxis nearby", () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> Constants.RECEIVEMESSGE.equals(i.getAction()) && String.valueOf(i.getStringExtra("data")).contains("plateNumber")));
    }
}
