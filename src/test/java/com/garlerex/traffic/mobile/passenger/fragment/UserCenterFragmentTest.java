/*
 * Robolectric tests that drive the passenger home screen through its user center: opening it from
 * the avatar, following each menu row and coming back, sharing, and showing, editing and uploading
 * the profile. Every test starts with launch, which stores a login and writes profile fields to
 * the backend before HomeActivity starts. Results are read back either from widgets or from the
 * backend's queryCustInfo reply. Navigation is checked through top(activity), so each click helper
 * returns whatever fragment is on top after the click.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.AppTestSupport;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import static com.garlerex.traffic.mobile.passenger.AppTestSupport.click;
import static com.garlerex.traffic.mobile.passenger.AppTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User center and share; profile, editor and avatar upload. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    /**
     * Built by AppTestSupport and applied after every test in this class, so replies still pending
     * when a test ends are awaited.
     */
    @Rule
    public final TestRule awaitReplies = AppTestSupport.awaitRepliesAfterEachTest();

    @Test
    public void avatarOpensUserCenterWhoseRowsOpenTheirPagesAndShareOpensTheSheet() throws Exception {
        // The pic value is the path on the local file server that the avatar is expected to be
        // loaded from.
        HomeActivity activity = launch("13700001401", "pic", "driver/t1021.png");
        UserCenterFragment center = openUserCenter(activity);
        assertEquals("13700001401", center.userMobileTextView.getText().toString());
        // The same image is decoded straight from the file server, so the expected pixel comes
        // from the served bytes rather than a fixed colour. Pixel (2,2) is the one that shows
        // compares.
        Bitmap served = BitmapFactory.decodeStream(new URL("http://127.0.0.1:9090/driver/t1021.png").openStream());
        AppTestSupport.waitUntil("the avatar from the file server", () -> shows(center.avatarImageView, served.getPixel(2, 2)));

        // Each row pairs a clickable id in the center with the fragment class it must push.
        // assertSame after back proves the same center instance is on top again, not a recreated
        // one.
        Object[][] rows = {{R.id.layout_usercenter_information, UserInfomationFragment.class},
                {R.id.txt_usercenter_mytravel, MyTravelFragment.class}, {R.id.txt_usercenter_mywallet, MyWalletFragment.class},
                {R.id.txt_usercenter_messagecenter, MessageCenterFragment.class}, {R.id.txt_usercenter_setting, SettingFragment.class}};
        for (Object[] row : rows) {
            click(center.getView().findViewById((int) row[0]));
            Fragment page = top(activity);
            assertEquals(row[1], page.getClass());
            // Lets the page's delayed loading and its requests finish before the page is popped,
            // so they do not run against a removed fragment.
            settle();
            click(page.getView().findViewById(R.id.txt_topbar_back));
            assertSame(center, top(activity));
        }
        // the area outside the menu and the back button close it
        click(center.getView().findViewById(R.id.layout_usercenter_main));
        // Closing removes the center from the fragment manager entirely, so membership in its list
        // is checked rather than top.
        assertFalse(activity.getSupportFragmentManager().getFragments().contains(center));
        UserCenterFragment again = openUserCenter(activity);
        click(again.getView().findViewById(R.id.txt_usercenter_back));
        assertFalse(activity.getSupportFragmentManager().getFragments().contains(again));

        // The share row starts a chooser whose EXTRA_INTENT holds the ACTION_SEND. The test checks
        // that the send has non-empty text and a fixed subject.
        click(openUserCenter(activity).getView().findViewById(R.id.txt_usercenter_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertFalse(send.getStringExtra(Intent.EXTRA_TEXT).isEmpty());
        assertEquals("分享给好友", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void profileShowsTheBackendsValuesSavesEditsAndUploadsAPickedAvatar() throws Exception {
        HomeActivity activity = launch("13700001501", "custDispName", "张三", "gender", "M", "age", "30", "signDesc", "你好");
        UserCenterFragment center = openUserCenter(activity);
        click(center.getView().findViewById(R.id.layout_usercenter_information));
        UserInfomationFragment profile = (UserInfomationFragment) top(activity);
        // The order is nickname, gender, age, mobile and signature. The mobile comes from the
        // stored login, since no mobile pair is passed.
        assertEquals(List.of("张三", "男", "30", "13700001501", "你好"), List.of(profile.nickNameTextView.getText().toString(),
                profile.genderTextView.getText().toString(), profile.ageTextView.getText().toString(),
                profile.mobileTextView.getText().toString(), profile.signTextView.getText().toString()));

        // Each edit reopens the editor from its profile row and saves, and save waits until the
        // profile is on top again. The backend must then hold 李四, 早点回家 and F. The still-open
        // profile must show them too, with F displayed as 女.
        EditUserInfomationFragment editor = openEditor(activity, R.id.layout_userinformation_nickname);
        assertEquals("张三", editor.userInformationEdit.getText().toString());
        editor.userInformationEdit.setText("李四");
        save(activity, editor);
        editor = openEditor(activity, R.id.layout_userinformation_sign);
        assertEquals("你好", editor.signEditText.getText().toString());
        editor.signEditText.setText("早点回家");
        save(activity, editor);
        editor = openEditor(activity, R.id.layout_userinformation_gender);
        assertTrue(editor.maleRadioButton.isChecked());
        click(editor.getView().findViewById(R.id.layout_edituserinformation_gender_female));
        save(activity, editor);
        JsonObject info = custInfo();
        assertEquals(List.of("李四", "早点回家", "F"), List.of(info.get("custDispName").getAsString(),
                info.get("signDesc").getAsString(), info.get("gender").getAsString()));
        assertEquals(List.of("李四", "女", "早点回家"), List.of(profile.nickNameTextView.getText().toString(),
                profile.genderTextView.getText().toString(), profile.signTextView.getText().toString()));

        // the avatar row offers camera or gallery; the gallery hands back a file: Uri
        click(profile.getView().findViewById(R.id.layout_userinformation_useravatar));
        // The avatar row's chooser is the latest dialog. Its visible texts must be exactly the
        // camera and gallery options, in that order.
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals(List.of("拍照", "从相册选择"), AppTestSupport.shownTexts(chooser.getWindow().getDecorView()));
        click(buttonWithText(chooser.getWindow().getDecorView(), "从相册选择"));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // An 8x8 PNG filled red is written to the cache. Because PNG is lossless, pixel (2,2)
        // decodes as Color.RED, which is what shows waits for after the upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK for the recorded pick intent, with the file Uri as the gallery would
        // return it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppTestSupport.waitUntil("the uploaded avatar on the profile", () -> shows(profile.avatarImageView, Color.RED));
        String pic = custInfo().get("pic").getAsString();
        // The backend path must sit under custavatar/ and end in .png. The actual value is the
        // failure message.
        assertTrue(pic, pic.startsWith("custavatar/") && pic.endsWith(".png"));
        click(profile.getView().findViewById(R.id.txt_topbar_back));
        assertSame(center, top(activity));
        // The center, shown again after back, must pick up the new avatar as well, not only the
        // profile.
        AppTestSupport.waitUntil("the uploaded avatar in the user center", () -> shows(center.avatarImageView, Color.RED));
    }

    @Test
    public void editorRefusesAnEmptyNicknameOrSignatureAndSendsNothing() {
        HomeActivity activity = launch("13700001502", "custDispName", "王五", "signDesc", "签名");
        click(openUserCenter(activity).getView().findViewById(R.id.layout_usercenter_information));
        for (int row : new int[] {R.id.layout_userinformation_nickname, R.id.layout_userinformation_sign}) {
            EditUserInfomationFragment editor = openEditor(activity, row);
            (row == R.id.layout_userinformation_sign ? editor.signEditText : editor.userInformationEdit).setText("");
            // The latest dialog is captured before saving. If the refused save opened any dialog,
            // the assertSame below would fail.
            Dialog before = ShadowDialog.getLatestDialog();
            click(editor.specialButton);
            assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
            settle();
            assertSame(before, ShadowDialog.getLatestDialog());
            assertSame(editor, top(activity));
            click(editor.backButton);
        }
        JsonObject info = custInfo();
        // The backend still holds the launch values, confirming that neither refused save sent
        // anything.
        assertEquals(List.of("王五", "签名"), List.of(info.get("custDispName").getAsString(), info.get("signDesc").getAsString()));
    }

    /**
     * The login and profile are written before HomeActivity starts, and the method waits until the
     * activity has loaded the user information. The channel id is "cid-" followed by the mobile.
     */
    private static HomeActivity launch(String mobile, String... profile) {
        AppTestSupport.storeLogin(mobile, "cid-" + mobile);
        AppTestSupport.api("doaccount/updateCustInfo", profile);
        HomeActivity activity = AppTestSupport.launchHome();
        AppTestSupport.waitUntil("the user information", () -> activity.getmUserInformation() != null);
        return activity;
    }

    private static UserCenterFragment openUserCenter(HomeActivity activity) {
        click(activity.findViewById(R.id.img_main_useravatar));
        return (UserCenterFragment) top(activity);
    }

    private static EditUserInfomationFragment openEditor(HomeActivity activity, int row) {
        click(top(activity).getView().findViewById(row));
        return (EditUserInfomationFragment) top(activity);
    }

    /**
     * A successful save pops the editor, so waiting for the profile on top is how the save's
     * completion is detected.
     */
    private static void save(HomeActivity activity, EditUserInfomationFragment editor) {
        click(editor.specialButton);
        AppTestSupport.waitUntil("the saved profile", () -> top(activity) instanceof UserInfomationFragment);
    }

    private static JsonObject custInfo() {
        return AppTestSupport.api("doaccount/queryCustInfo").getAsJsonObject();
    }

    /**
     * Returns false while the drawable is not a BitmapDrawable, for example a placeholder, so
     * waitUntil keeps polling instead of failing on a cast.
     */
    private static boolean shows(ImageView view, int color) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(2, 2) == color;
    }

    /**
     * Depth-first search from root for the first TextView whose text equals the given text. It
     * returns null when none matches, and the loop condition stops at views that are not groups.
     */
    private static View buttonWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = buttonWithText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the page's delayed loading run and its requests come back. */
    private static void settle() {
        // Advances the main looper's clock by 600 ms so posted delayed tasks run, then waits for
        // the requests they sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppTestSupport.awaitReplies();
    }
}
