/*
 * Robolectric test of the SMS login page, the first fragment HomeActivity shows here. It walks the
 * page through rejections (empty mobile, malformed mobile, missing code and agreement, wrong code)
 * and then a real login with the code the backend sent. assertToast checks each rejection's
 * message and that the page is still first. sentCode turns a failed lookup into null, so waitUntil
 * can poll until the SMS exists.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.AppTestSupport;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.garlerex.traffic.mobile.passenger.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ValidateFragmentTest {

    @Rule
    public final TestRule awaitReplies = AppTestSupport.awaitRepliesAfterEachTest();

    @Test
    public void smsCodeLogsInAndBadInputStaysWithItsMessage() {
        String mobile = "13700004001";
        HomeActivity activity = AppTestSupport.launchHome();
        ValidateFragment fragment = (ValidateFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View page = fragment.getView();
        EditText mobileEdit = page.findViewById(R.id.edit_validate_mobile);
        EditText codeEdit = page.findViewById(R.id.edit_validate_verify_code);
        TextView getCode = page.findViewById(R.id.txt_validate_get_verify_code);
        TextView submit = page.findViewById(R.id.txt_validate_submit);

        click(getCode);
        assertToast(activity, R.string.mobile_cannot_null);
        // Ten digits, one short of the eleven-digit mobile used below, to reach the format error
        // rather than the empty error.
        mobileEdit.setText("1370000400");
        click(getCode);
        assertToast(activity, R.string.mobile_validate_error);

        // 获取验证码: 请求发出, 按钮倒计时
        mobileEdit.setText(mobile);
        click(getCode);
        AppTestSupport.waitUntil("the countdown", () -> getCode.getText().toString().endsWith("秒后重新获取"));
        // The button stays disabled while the countdown runs, so a second request cannot be sent.
        assertFalse(getCode.isEnabled());
        AppTestSupport.waitUntil("the SMS", () -> sentCode(mobile) != null);
        String code = sentCode(mobile);

        // Submitting with no code and the agreement unchecked gives the combined "cannot be empty"
        // message.
        click(submit);
        assertToast(activity, R.string.mobile_and_verify_codecannot_null);
        ((CheckBox) page.findViewById(R.id.checkbox_validate_agree)).setChecked(true);
        // Picks a code guaranteed to differ from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        assertTrue(submit.isEnabled());
        click(submit);
        AppTestSupport.waitUntil("the refusal", () -> activity.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves session_code unset, which readFromConfig reports as an empty
        // string.
        assertEquals("", Tools.readFromConfig("session_code"));
        assertTrue(fragment.isAdded());

        codeEdit.setText(code);
        click(submit);
        // A successful login removes every fragment, so an empty fragment list marks the page
        // closing.
        AppTestSupport.waitUntil("the login page closing", () -> activity.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(mobile, Tools.readFromConfig("mobile"));
        assertNotEquals("", Tools.readFromConfig("session_code"));
        AppTestSupport.waitUntil("the user info", () -> activity.getmUserInformation() != null);
        assertEquals(mobile, activity.getmUserInformation().getMobile());
    }

    private static void assertToast(HomeActivity activity, int text) {
        assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ValidateFragment);
    }

    /**
     * AppTestSupport.smsCode fails with an exception or assertion until the SMS exists. Both are
     * mapped to null here.
     */
    private static String sentCode(String mobile) {
        try {
            return AppTestSupport.smsCode(mobile);
        } catch (RuntimeException | AssertionError e) {
            return null;
        }
    }
}
