/*
 * Robolectric test of MyHttpCallBack on replies parsed by Gson into ResponseLogin. One callback on
 * a plain Activity receives successive replies, and after each the test checks isEnableRun, the
 * latest toast and the stored session_code. Error replies are marked not runnable, and only some
 * are toasted. Success replies are runnable and store a non-empty session code. A transport
 * failure toasts the network error string.
 */
package com.garlerex.traffic.mobile.passenger.listener;

import android.app.Activity;

import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.bean.ResponseLogin;
import com.garlerex.traffic.mobile.passenger.util.Tools;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;

import retrofit.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyHttpCallBackTest {

    @Test
    public void errorsAreToastedExceptUnknownSessionAndSessionIsKept() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MyHttpCallBack<ResponseLogin> callBack = new MyHttpCallBack<>(activity, false);

        // This error reply is marked not runnable and shows no toast. A null latest toast also
        // means nothing was toasted earlier in the test.
        ResponseLogin unknownSession = reply("{\"retCode\":\"-1\",\"errors\":[{\"code\":\"030101\",\"message\":\"会话已失效\"}]}");
        callBack.onResponse(Response.success(unknownSession), null);
        assertFalse(unknownSession.isEnableRun());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A different error code is also not runnable, but the server's message is toasted word
        // for word.
        ResponseLogin badInput = reply("{\"retCode\":\"-1\",\"errors\":[{\"code\":\"010001\",\"message\":\"手机号码格式不正确\"}]}");
        callBack.onResponse(Response.success(badInput), null);
        assertFalse(badInput.isEnableRun());
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        // 成功的回复: 服务器给的 session 存下, 空的不覆盖
        Tools.writeToConfig(Collections.singletonMap("session_code", "old"));
        ResponseLogin ok = reply("{\"retCode\":\"0\",\"errors\":[],\"sessionCode\":\"\",\"data\":{\"status\":\"1\"}}");
        callBack.onResponse(Response.success(ok), null);
        assertTrue(ok.isEnableRun());
        assertEquals("old", Tools.readFromConfig("session_code"));
        callBack.onResponse(Response.success(reply("{\"retCode\":\"0\",\"errors\":[],\"sessionCode\":\"new\"}")), null);
        assertEquals("new", Tools.readFromConfig("session_code"));

        // onFailure is called directly with an IOException, the way a request that never got a
        // reply is reported.
        callBack.onFailure(new IOException("refused"));
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    private static ResponseLogin reply(String json) {
        return new Gson().fromJson(json, ResponseLogin.class);
    }
}
