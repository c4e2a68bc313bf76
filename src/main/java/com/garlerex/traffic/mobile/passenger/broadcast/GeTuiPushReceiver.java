/*
 * Handles broadcasts from the push service, branching on the integer "action" extra. For action
 * 10001 it decodes the "payload" bytes as a JSON string and reads custom_content.data.type. For
 * eight listed type codes it rebroadcasts the serialized custom_content, plus a matching Constants
 * push type, to the ReceiveMessageBroadcastReceiver action through BroadcastHelper. For action
 * 10002 it keeps the "clientid" extra in Constants.cid and writes it to config under "channel_id".
 * Any other action, a null or empty payload, a missing custom_content or data member, or an
 * unlisted type code sends nothing.
 */
package com.garlerex.traffic.mobile.passenger.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garlerex.traffic.mobile.passenger.common.utils.BroadcastHelper;
import com.garlerex.traffic.mobile.passenger.common.utils.LoggerUtils;
import com.garlerex.traffic.mobile.passenger.util.Constants;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理个推消息的广播接收者
 */
public class GeTuiPushReceiver extends BroadcastReceiver {

    private static String TAG = GeTuiPushReceiver.class.getSimpleName();
    public static StringBuilder payloadData = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 when "action" is absent, so such intents fall through to the
        // default branch and are ignored.
        Log.d(TAG, "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // The bytes are turned into text with the platform default charset before JSON
                    // parsing.
                    String data = new String(payload);
                    Log.d(TAG, "receiver message : " + data);
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            // The numbered verbose traces 1 to 4 mark how far parsing got; they
                            // print because LoggerUtils.LOG_LEVEL is above the verbose threshold.
                            LoggerUtils.v(TAG, "1");
                            JSONObject jsonObject = new JSONObject(data);

                            // isNull is true both for an absent key and for a JSON null, so either
                            // case skips the dispatch.
                            if (!jsonObject.isNull("custom_content")) {
                                if (!jsonObject.optJSONObject("custom_content").isNull("data")) {
                                    // 推送类型
                                    LoggerUtils.v(TAG, "2");
                                    // optString yields an empty string when "type" is missing,
                                    // which matches no case below, so pushType is never null in
                                    // the switch.
                                    String pushType = jsonObject.optJSONObject("custom_content").optJSONObject("data").optString("type");

                                    Map<String, String> messageMap = new HashMap<>();
                                    // The "data" entry carries the whole custom_content object as
                                    // JSON text, not only its data member, so receivers must parse
                                    // from custom_content down.
                                    messageMap.put("data",jsonObject.optJSONObject("custom_content").toString());

                                    LoggerUtils.v(TAG,"3  "+pushType);
                                    switch (pushType) {
                                        // Every case does the same thing with a different
                                        // Constants value under "type"; adding a code means adding
                                        // one more case of this shape.
                                        case "300026":
                                            LoggerUtils.v(TAG,"4");
                                            messageMap.put("type", Constants.PUSH_NO_DRIVER);
                                            BroadcastHelper.sendBroadCast(context, "com.garlerex.traffic.mobile.passenger.broadcast.ReceiveMessageBroadcastReceiver", messageMap);
                                            break;

                                        case "300027":
                                            messageMap.put("type", Constants.PUSH_DRIVER_GETORDER);
                                            BroadcastHelper.sendBroadCast(context, "com.garlerex.traffic.mobile.passenger.broadcast.ReceiveMessageBroadcastReceiver", messageMap);
                                            break;

                                        case "300028":
                                            messageMap.put("type", Constants.PUSH_DRIVER_CANCEL);
                                            BroadcastHelper.sendBroadCast(context, "com.garlerex.traffic.mobile.passenger.broadcast.ReceiveMessageBroadcastReceiver", messageMap);
                                            break;

                                        case "300029":
                                            messageMap.put("type", Constants.PUSH_PAY_ONLINE);
                                            BroadcastHelper.sendBroadCast(context, "com.garlerex.traffic.mobile.passenger.broadcast.ReceiveMessageBroadcastReceiver", messageMap);
                                            break;

                                        case "300031":
                                            messageMap.put("type", Constants.PUSH_DRIVER_ARRIVE);
                                            BroadcastHelper.sendBroadCast(context, "com.garlerex.traffic.mobile.passenger.broadcast.ReceiveMessageBroadcastReceiver", messageMap);
                                            break;

                                        case "300033":
                                            messageMap.put("type", Constants.PUSH_PAY_OFFLINE);
                                            BroadcastHelper.sendBroadCast(context, "com.garlerex.traffic.mobile.passenger.broadcast.ReceiveMessageBroadcastReceiver", messageMap);
                                            break;

                                        case "300035":
                                            messageMap.put("type", Constants.PUSH_OFFLINE);
                                            BroadcastHelper.sendBroadCast(context, "com.garlerex.traffic.mobile.passenger.broadcast.ReceiveMessageBroadcastReceiver", messageMap);
                                            break;

                                        case "300048":
                                            messageMap.put("type", Constants.PUSH_ARRIVE_DESTINATION);
                                            BroadcastHelper.sendBroadCast(context, "com.garlerex.traffic.mobile.passenger.broadcast.ReceiveMessageBroadcastReceiver", messageMap);
                                            break;

                                        // Type codes not listed here are dropped without any
                                        // broadcast.
                                        default:
                                            break;

                                    }

                                }

                            }

                        } catch (JSONException e) {
                            // Malformed payload JSON is only printed; the message is lost and the
                            // receiver returns normally.
                            e.printStackTrace();
                        }
                    }

                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                Log.v(TAG, "clientid:" + cid);
                // A null or empty client id leaves both Constants.cid and the stored config
                // unchanged.
                if (!TextUtils.isEmpty(cid)) {
                    Constants.cid = cid;
                    Map<String, String> cacheMap = new HashMap<>();
                    cacheMap.put("channel_id", cid);
                    Tools.writeToConfig(cacheMap);
                }

                break;
            default:
                break;
        }
    }

}
