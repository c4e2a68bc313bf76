/*
 * Robolectric test of Tools' config store and request builder. Unset keys read as an empty string,
 * and writeToConfig stores each map entry. createRequestJsonObject merges the stored session code
 * and mobile with the request's fields, and a mobile in the request takes precedence. clearConfig
 * empties the store.
 */
package com.garlerex.traffic.mobile.passenger.util;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void configStoreAndRequestEnvelope() {
        // A key never written reads as an empty string, not null.
        assertEquals("", Tools.readFromConfig("channel_id"));
        Map<String, String> config = new HashMap<>();
        config.put("mobile", "13800138000");
        config.put("session_code", "s1");
        Tools.writeToConfig(config);
        assertEquals("13800138000", Tools.readFromConfig("mobile"));
        assertEquals("s1", Tools.readFromConfig("session_code"));

        // 请求报文: 存下的 session 与手机号, 请求里的 mobile 优先
        Map<String, String> request = new HashMap<>();
        request.put("type", "100");
        JsonObject json = Tools.createRequestJsonObject(request);
        assertEquals("s1", json.get("sessionCode").getAsString());
        assertEquals("13800138000", json.get("mobile").getAsString());
        assertEquals("100", json.get("type").getAsString());
        // Once the request carries its own mobile, it replaces the stored one in the built JSON.
        request.put("mobile", "13900139000");
        assertEquals("13900139000", Tools.createRequestJsonObject(request).get("mobile").getAsString());

        Tools.clearConfig();
        assertEquals("", Tools.readFromConfig("mobile"));
        // After clearConfig the sessionCode field is still present, as an empty string.
        assertEquals("", Tools.createRequestJsonObject(new HashMap<String, String>()).get("sessionCode").getAsString());
    }
}
