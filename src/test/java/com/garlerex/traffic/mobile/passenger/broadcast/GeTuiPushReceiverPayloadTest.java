/*
 * Hands push payloads straight to GeTuiPushReceiver.onReceive with action 10001. Each payload must
 * produce exactly one receive-message broadcast, carrying the mapped type and the whole
 * custom_content, or must produce none.
 */
package com.garlerex.traffic.mobile.passenger.broadcast;

import android.app.Application;
import android.content.Intent;

import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push SDK's payloads (action 10001) as GeTuiPushReceiver hands them to the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class GeTuiPushReceiverPayloadTest {

    @Test
    public void eachPushTypeBecomesItsHomePageMessageWithTheWholeCustomContent() {
        // Each pair maps a push type in the payload to the type extra expected on the home page
        // broadcast.
        String[][] types = {{"300026", "10"}, {"300027", "5"}, {"300028", "7"}, {"300029", "8"},
                {"300031", "6"}, {"300033", "9"}, {"300035", "11"}, {"300048", "12"}};
        for (String[] type : types) {
            String customContent = "{\"data\":{\"orderNumber\":\"N1\",\"actionComment\":\"\\u8f66\\u574f\\u4e86\",\"type\":\"" + type[0] + "\"}}";
            List<Intent> sent = receive("{\"title\":\"t\",\"description\":\"d\",\"custom_content\":" + customContent + "}");
            // Exactly one broadcast per payload. The push type is the assertion message, which
            // names the failing pair.
            assertEquals(type[0], 1, sent.size());
            assertEquals(type[1], sent.get(0).getStringExtra("type"));
            // 整个 custom_content 作为 data, 主页按 ResponseOrder 读它
            assertEquals(new JsonParser().parse(customContent), new JsonParser().parse(sent.get(0).getStringExtra("data")));
        }
    }

    @Test
    public void payloadsWithoutCustomContentDataOrAKnownTypeAreDropped() {
        // These cases in turn: data at the top level, custom_content with no data, a type that is
        // not mapped, and JSON missing its closing brace. Each must give no broadcast, and
        // onReceive must not throw.
        String[] payloads = {
                "{\"title\":\"t\",\"data\":{\"type\":\"300027\"}}",
                "{\"custom_content\":{\"type\":\"300027\"}}",
                "{\"custom_content\":{\"data\":{\"orderNumber\":\"N1\",\"type\":\"300030\"}}}",
                "{\"custom_content\":{\"data\":{\"type\":\"300027\"}}",
        };
        for (String payload : payloads) {
            assertTrue(payload, receive(payload).isEmpty());
        }
    }

    /** The broadcasts to the home page that one payload gives. */
    private static List<Intent> receive(String payload) {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing first means the returned list holds only the broadcasts from this payload.
        shadowOf(app).clearBroadcastIntents();
        Intent intent = new Intent("com.igexin.sdk.action.stubpushappid");
        intent.putExtra("action", 10001);
        // The payload goes in as UTF-8 bytes, so the receiver gets the Chinese and escaped text
        // intact.
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        // Called directly, so no receiver registration is involved.
        new GeTuiPushReceiver().onReceive(app, intent);
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Constants.RECEIVEMESSGE.equals(i.getAction())).collect(Collectors.toList());
    }
}
