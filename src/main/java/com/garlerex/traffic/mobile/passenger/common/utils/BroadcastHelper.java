/*
 * Two static helpers build an Intent for the given action, add string extras to it and broadcast
 * it through the passed Context; one takes a single key and value, the other a map.
 */
package com.garlerex.traffic.mobile.passenger.common.utils;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Sends a broadcast with the given action and string extras.
 */
public class BroadcastHelper {

    public static void sendBroadCast(Context context, String action, String key, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }

    public static void sendBroadCast(Context context, String action, Map<String, String> extras) {
        Intent intent = new Intent(action);
        // A null map sends the bare action with no extras.
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.sendBroadcast(intent);
    }
}
