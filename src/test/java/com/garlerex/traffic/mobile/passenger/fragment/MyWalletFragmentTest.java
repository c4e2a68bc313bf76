/*
 * Covers the wallet pages and the message center, each reached through openFromUserCenter. That
 * helper logs in, launches HomeActivity, waits for the user information, opens the user center and
 * clicks the given row. The wallet test visits balance, coupons and FAQ, clicking back after each
 * so the wallet is on top again, and it checks the cash-out both on screen and on the server. A
 * second test leaves the wallet while it is opening, and a third checks the message center's empty
 * state.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.AppTestSupport;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.garlerex.traffic.mobile.passenger.AppTestSupport.click;
import static com.garlerex.traffic.mobile.passenger.AppTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, my balance, my coupons, FAQ; message center. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletFragmentTest {

    @Rule
    public final TestRule awaitReplies = AppTestSupport.awaitRepliesAfterEachTest();

    @Test
    public void walletShowsTheAccountCashesOutTheBalanceListsCouponsAndAnswersTheFaq() {
        // the seed account kept for this test: balance 50, points 300, two usable coupons and an expired one
        HomeActivity activity = openFromUserCenter("13800138001", R.id.txt_usercenter_mywallet);
        MyWalletFragment wallet = (MyWalletFragment) top(activity);
        // A non-empty coupon text marks the wallet reply as arrived, and all three values are
        // asserted together after it.
        AppTestSupport.waitUntil("the wallet", () -> wallet.couponTextView.getText().length() > 0);
        // Two usable coupons are counted; the expired one is left out.
        assertEquals(List.of("2张可用", "50", "300"), List.of(wallet.couponTextView.getText().toString(),
                wallet.balanceTextView.getText().toString(), wallet.pointTextView.getText().toString()));

        click(wallet.getView().findViewById(R.id.layout_mywallet_my_balance));
        View balancePage = top(activity).getView();
        TextView balance = balancePage.findViewById(R.id.txt_mybalance_balance);
        assertEquals("50", balance.getText().toString());
        click(balancePage.findViewById(R.id.btn_mybalance_cash_out));
        // Cashing out is asynchronous, so the test waits for the balance to reach "0"; then the
        // button is disabled and the server's wallet also reads 0.
        AppTestSupport.waitUntil("the balance after cashing out", () -> balance.getText().toString().equals("0"));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertFalse(balancePage.findViewById(R.id.btn_mybalance_cash_out).isEnabled());
        assertEquals("0", AppTestSupport.api("doaccount/queryUserWallet").getAsJsonObject().get("balance").getAsString());
        click(balancePage.findViewById(R.id.txt_topbar_back));

        click(wallet.getView().findViewById(R.id.layout_mywallet_my_coupon));
        ListView coupons = top(activity).getView().findViewById(R.id.listview_mycoupon);
        // Two rows are expected because the expired coupon is not listed.
        AppTestSupport.waitUntil("the coupons", () -> coupons.getChildCount() == 2);
        assertEquals(List.of("¥10", "新用户立减券", "有效期至 2099-12-31 23:59:59"), AppTestSupport.shownTexts(coupons.getChildAt(0)));
        assertEquals(List.of("¥6", "周末出行券", "有效期至 2099-06-30 23:59:59"), AppTestSupport.shownTexts(coupons.getChildAt(1)));
        click(top(activity).getView().findViewById(R.id.txt_topbar_back));

        click(wallet.getView().findViewById(R.id.txt_mywallet_faq));
        AnswerFragment answer = (AnswerFragment) top(activity);
        assertEquals("常见问题", ((TextView) answer.getView().findViewById(R.id.txt_topbar_title)).getText().toString());
        // The FAQ page shows the answer_wallet_faq string resource unchanged.
        assertEquals(activity.getString(R.string.answer_wallet_faq),
                ((TextView) answer.getView().findViewById(R.id.txt_answer_content)).getText().toString());
    }

    @Test
    public void walletLeftWhileItOpensStaysClosed() {
        AppTestSupport.storeLogin("13800138002", "cid-13800138002");
        HomeActivity activity = AppTestSupport.launchHome();
        AppTestSupport.waitUntil("the user information", () -> activity.getmUserInformation() != null);
        click(activity.findViewById(R.id.img_main_useravatar));
        // The click is repeated until the wallet is on top, since one click can be swallowed; the
        // back click right after leaves it before it has loaded.
        AppTestSupport.clickUntil(top(activity).getView().findViewById(R.id.txt_usercenter_mywallet), () -> top(activity) instanceof MyWalletFragment);
        click(top(activity).getView().findViewById(R.id.txt_topbar_back));
        // After one second of looper time a late wallet reply has had its chance to run, and the
        // user center must still be on top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(top(activity) instanceof UserCenterFragment);
    }

    @Test
    public void messageCenterShowsItsEmptyView() {
        HomeActivity activity = openFromUserCenter("13700001801", R.id.txt_usercenter_messagecenter);
        MessageCenterFragment messages = (MessageCenterFragment) top(activity);
        // This account has no messages, so the empty view shows and the list is gone.
        assertEquals(View.VISIBLE, messages.emptyView.getVisibility());
        assertEquals(View.GONE, messages.messageListView.getVisibility());
    }

    /**
     * The channel id is derived as "cid-" plus the mobile number.
     */
    private static HomeActivity openFromUserCenter(String mobile, int row) {
        AppTestSupport.storeLogin(mobile, "cid-" + mobile);
        HomeActivity activity = AppTestSupport.launchHome();
        AppTestSupport.waitUntil("the user information", () -> activity.getmUserInformation() != null);
        click(activity.findViewById(R.id.img_main_useravatar));
        click(top(activity).getView().findViewById(row));
        return activity;
    }
}
