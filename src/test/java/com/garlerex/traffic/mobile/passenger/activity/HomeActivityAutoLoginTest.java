/*
 * Checks the start of the app for a returning user whose login is stored on the phone. Each test
 * stores a login on the stub backend and creates an order waiting for a driver, then launches
 * HomeActivity and drives the main looper until dialogs with given titles appear. The dialog
 * helper finds those dialogs by title among the dialogs Robolectric recorded. The first test
 * raises the backend's app version for its run and resets it in finally; the second launches with
 * no location fix and cancels the restored order.
 */
package com.garlerex.traffic.mobile.passenger.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.AppTestSupport;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.util.Tools;
import com.google.gson.JsonObject;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityAutoLoginTest {

    @Rule
    public final TestRule awaitReplies = AppTestSupport.awaitRepliesAfterEachTest();

    @Test
    public void storedLoginLogsInChecksVersionAndRestoresWaitingOrder() {
        String mobile = "13700004002";
        // An empty client id is stored as channel_id, since no push is delivered in these tests.
        AppTestSupport.storeLogin(mobile, "");
        // Read before launch, so the check after login shows that the automatic login kept this
        // same session code.
        String session = Tools.readFromConfig("session_code");
        // 后台上一个仍在等司机的订单
        String orderNumber = AppTestSupport.newOrder();
        // Sets the stub backend's app version to 2, which the new-version dialog below is expected
        // from; finally sets it back to 1 so the setting does not carry over to later tests.
        AppTestSupport.post("/stub/version.action?appVersion=2", new JsonObject());
        try {
            HomeActivity activity = AppTestSupport.launchHome();
            // 无需验证码: 不出登录页, 版本与未完成订单的对话框都来自登录成功之后
            AppTestSupport.waitUntil("the new-version dialog", () -> dialog(activity, R.string.found_new_version) != null);
            AppTestSupport.waitUntil("the restore dialog", () -> dialog(activity, R.string.you_have_no_finished_order) != null);
            // An empty fragment list means no login page was pushed, unlike a new user, whose
            // first fragment is ValidateFragment.
            assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
            assertEquals(session, Tools.readFromConfig("session_code"));

            // Confirming restores the backend's waiting order into the home page: its number, the
            // waiting title and the waiting timer.
            dialog(activity, R.string.you_have_no_finished_order).findViewById(R.id.btn_sweetalert_confirm).performClick();
            assertEquals(orderNumber, activity.getmOrderNumber());
            assertEquals(activity.getString(R.string.waiting_for_reply), ((TextView) activity.findViewById(R.id.txt_main_title)).getText().toString());
            // waitUntil moves the looper clock 300 ms a turn, so two seconds of waiting need at
            // least seven turns.
            AppTestSupport.waitUntil("the waiting timer", () -> AppTestSupport.shownTexts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("已等待 00:02")));
        } finally {
            AppTestSupport.post("/stub/version.action?appVersion=1", new JsonObject());
        }
    }

    @Test
    public void beforeTheFirstFixFindMyselfWaitsAndTheRestoredOrderCancels() {
        AppTestSupport.storeLogin("13700004003", "");
        String orderNumber = AppTestSupport.newOrder();
        // false: there is no GPS fix yet, so find-myself is tapped before any location exists.
        HomeActivity activity = AppTestSupport.launchHome(false);
        AppTestSupport.click(activity.findViewById(R.id.img_home_find_myself));
        AppTestSupport.waitUntil("the restore dialog", () -> dialog(activity, R.string.you_have_no_finished_order) != null);
        dialog(activity, R.string.you_have_no_finished_order).findViewById(R.id.btn_sweetalert_confirm).performClick();
        // With the order restored, this button opens the cancel-travel dialog confirmed on the
        // next line.
        AppTestSupport.click(activity.findViewById(R.id.txt_main_special));
        dialog(activity, R.string.cancel_travel).findViewById(R.id.btn_sweetalert_confirm).performClick();
        AppTestSupport.waitUntil("the reset", () -> activity.getmOrderNumber().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_main_topbar_normal).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.txt_main_departure)).getText().toString());
        // The order's status after the cancel, the same value the call-taxi test expects after
        // cancelling a waiting order.
        assertEquals("801", AppTestSupport.api("doorder/queryOrder", "orderNumber", orderNumber).getAsJsonObject().get("orderStatus").getAsString());
    }

    /** The shown dialog with this title, or null. */
    private static Dialog dialog(HomeActivity activity, int title) {
        // The list holds every dialog shown, including ones since dismissed, so isShowing filters
        // those out; dialogs of other layouts have no title view and are skipped by the null
        // check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView titleView = dialog.findViewById(R.id.txt_sweetalert_title);
            if (dialog.isShowing() && titleView != null && activity.getString(title).equals(titleView.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }
}
