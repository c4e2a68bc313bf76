/*
 * Checks that a client id handed over by the push SDK (action 10002) is stored in config and sent
 * at the next automatic login. It proves this by logging the same mobile in from another phone and
 * counting the pushes delivered to that client id.
 */
package com.garlerex.traffic.mobile.passenger.broadcast;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.AppTestSupport;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.Tools;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GeTuiPushReceiverTest {

    @Rule
    public final TestRule awaitReplies = AppTestSupport.awaitRepliesAfterEachTest();

    @Test
    public void clientIdIsStoredAndSentAtNextLogin() {
        String mobile = "13700004020";
        String clientId = "cid-push-client";
        // An empty channel id is stored, so the only id the later login can send is the one from
        // the broadcast.
        AppTestSupport.storeLogin(mobile, "");
        try {
            // the push SDK hands over the client id (action 10002)
            Intent intent = new Intent("com.igexin.sdk.action.stubpushappid");
            intent.putExtra("action", 10002);
            intent.putExtra("clientid", clientId);
            // Sent as a real broadcast, so it goes through whichever receiver is registered for
            // the action.
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
            AppTestSupport.waitUntil("the client id", () -> clientId.equals(Tools.readFromConfig("channel_id")));

            HomeActivity activity = AppTestSupport.launchHome();
            String logging = activity.getString(R.string.loging);
            // The login dialog must have been shown and then closed, which marks the automatic
            // login as finished.
            AppTestSupport.waitUntil("the automatic login", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> !d.isShowing() && title(d).equals(logging)));

            // the same mobile logs in on another phone: 300035 goes to the client id the login sent
            JsonObject login = new JsonObject();
            login.addProperty("mobile", mobile);
            AppTestSupport.post("/taxi/dosystem/generateVerifyCode.action", login);
            login.addProperty("verifyCode", AppTestSupport.smsCode(mobile));
            login.addProperty("channelType", "10");
            login.addProperty("channelId", "cid-other-phone");
            AppTestSupport.post("/taxi/doaccount/loginForCust.action", login);
            // Exactly one push reaches the client id, so the login must have sent it.
            assertEquals(1, AppTestSupport.deliverPushes(clientId));
        } finally {
            // Constants.cid is static and outlives this test, so it is reset even when an
            // assertion fails.
            Constants.cid = "";
        }
    }

    private static String title(Dialog dialog) {
        TextView titleView = dialog.findViewById(R.id.txt_sweetalert_title);
        // Returns an empty string for a dialog without a title view, so equals in the wait cannot
        // throw.
        return titleView == null ? "" : titleView.getText().toString();
    }
}
