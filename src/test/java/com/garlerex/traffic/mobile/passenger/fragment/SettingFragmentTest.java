/*
 * Drives the settings pages under Robolectric: frequent addresses, help, law and privacy, about,
 * the version update with its download and install, and logout. Every test first calls
 * openSettings, which sets mActivity and opens settings from the user center. The helper
 * top(Class) idles the main looper, takes the last fragment of the support fragment manager and
 * asserts its type. The helper click(id) clicks a view on that top page and idles again, so each
 * step sees the page the click opened.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.AppTestSupport;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.bean.SuggestAddress;
import com.garlerex.traffic.mobile.passenger.common.dialog.SweetAlertDialog;
import com.garlerex.traffic.mobile.passenger.util.DatabaseManager;
import com.garlerex.traffic.mobile.passenger.util.Tools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Rule
    public final TestRule awaitReplies = AppTestSupport.awaitRepliesAfterEachTest();

    private HomeActivity mActivity;

    /** A logged-in user opens 个人中心 then 设置. */
    private View openSettings(String mobile) {
        // The channel id here is "cid" plus the mobile number, with no hyphen.
        AppTestSupport.storeLogin(mobile, "cid" + mobile);
        mActivity = AppTestSupport.launchHome();
        AppTestSupport.waitUntil("the user's profile", () -> mActivity.getmUserInformation() != null);
        mActivity.findViewById(R.id.img_main_useravatar).performClick();
        click(R.id.txt_usercenter_setting);
        return top(SettingFragment.class).getView();
    }

    /** Clicks a view of the page on top and lets the looper run (the debounced clicks come back on). */
    private void click(int id) {
        top(Fragment.class).getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Fragment> T top(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = mActivity.getSupportFragmentManager().getFragments();
        // The last fragment is treated as the page on top; an empty list makes get throw
        // IndexOutOfBoundsException.
        Fragment fragment = fragments.get(fragments.size() - 1);
        // The message is the actual class name, so a failure shows which page was on top.
        assertTrue(fragment.getClass().getSimpleName(), type.isInstance(fragment));
        return type.cast(fragment);
    }

    private String title() {
        return ((TextView) top(Fragment.class).getView().findViewById(R.id.txt_topbar_title)).getText().toString();
    }

    @Test
    public void settingsPagesAddressesHelpLawAndAbout() throws Exception {
        // two places kept as LocationChooseFragment keeps them: a favourite (heart) and a recent one
        DatabaseManager db = new DatabaseManager();
        db.open(RuntimeEnvironment.getApplication());
        db.addFavorite(new SuggestAddress("p002", "春熙路", "锦江区", "30.660890", "104.083870", "1", false));
        db.addFavorite(new SuggestAddress("p005", "宽窄巷子", "青羊区", "30.669360", "104.060690", "0", true));
        db.close();

        View settings = openSettings("13511110019");
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.txt_setting_version)).getText().toString());

        click(R.id.layout_setting_frequently_used_address);
        ListView list = top(FrequentlyUsedAddressFragment.class).getView().findViewById(R.id.listview_frequentlyusedaddress);
        // The heart-marked place is expected first, then the recent one, each shown as name then
        // district.
        assertEquals(Arrays.asList("宽窄巷子", "青羊区", "春熙路", "锦江区"), AppTestSupport.shownTexts(list));
        // Deleting row 0 removes the place both from the list and from the database, as the
        // read-back below checks.
        list.getChildAt(0).findViewById(R.id.img_itemmylocation_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("春熙路", "锦江区"), AppTestSupport.shownTexts(list));
        db.open(RuntimeEnvironment.getApplication());
        assertEquals("春熙路", db.getFavoriteAddressList().get(0).getName());
        db.close();
        list.getChildAt(0).findViewById(R.id.img_itemmylocation_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the second delete the list is empty and the empty text is shown.
        assertEquals(View.VISIBLE, top(Fragment.class).getView().findViewById(R.id.txt_frequentlyusedaddress_empty).getVisibility());
        click(R.id.txt_topbar_back);

        click(R.id.layout_setting_help_and_feedback);
        // The question text is read before the click so the answer page's title can be compared
        // with it.
        String question = ((TextView) top(HelpAndFeedbcakFragment.class).getView().findViewById(R.id.txt_helpandfeedback_question_2)).getText().toString();
        click(R.id.txt_helpandfeedback_question_2);
        assertEquals(question, title());
        assertEquals(mActivity.getString(R.string.answer_help_question_2),
                ((TextView) top(AnswerFragment.class).getView().findViewById(R.id.txt_answer_content)).getText().toString());
        click(R.id.txt_topbar_back);
        // Two backs close the answer page and then the help page, leaving settings on top.
        click(R.id.txt_topbar_back);

        click(R.id.layout_setting_law_and_privacy);
        View law = top(LawAndPrivacyFragment.class).getView();
        WebView web = law.findViewById(R.id.webview_lawandprivacy);
        TextView lawTab = law.findViewById(R.id.txt_lawandprivacy_law);
        TextView privacyTab = law.findViewById(R.id.txt_lawandprivacy_privacy);
        // The selected tab's text is green and the other's black, and only the selected tab's
        // underline view is visible.
        int green = mActivity.getResources().getColor(R.color.text_color_green);
        int black = mActivity.getResources().getColor(R.color.text_color_black);
        assertEquals("file:///android_asset/law.htm", shadowOf(web).getLastLoadedUrl());
        assertEquals(green, lawTab.getCurrentTextColor());
        click(R.id.layout_lawandprivacy_privacy);
        assertEquals("file:///android_asset/privacy.htm", shadowOf(web).getLastLoadedUrl());
        assertEquals(black, lawTab.getCurrentTextColor());
        assertEquals(green, privacyTab.getCurrentTextColor());
        assertEquals(View.GONE, law.findViewById(R.id.view_lawandprivacy_law).getVisibility());
        assertEquals(View.VISIBLE, law.findViewById(R.id.view_lawandprivacy_privacy).getVisibility());
        click(R.id.layout_lawandprivacy_law);
        assertEquals("file:///android_asset/law.htm", shadowOf(web).getLastLoadedUrl());
        assertEquals(black, privacyTab.getCurrentTextColor());
        click(R.id.txt_topbar_back);

        click(R.id.layout_setting_about);
        List<String> about = AppTestSupport.shownTexts(top(AboutFragment.class).getView());
        assertTrue(about.toString(), about.contains("出租车乘客") && about.contains("版本 1.0"));
        click(R.id.layout_about_about_us);
        assertEquals("关于我们", title());
        assertTrue(AppTestSupport.shownTexts(top(AboutUsFragment.class).getView()).contains(mActivity.getString(R.string.aboutus_content)));
    }

    /**
     * Reads the whole response and closes the stream through try-with-resources; it switches the
     * local server's version and fetches the expected APK bytes.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void checkForUpdatesDownloadsAndInstallsTheNewerVersion() throws Exception {
        openSettings("13511110029");
        click(R.id.layout_setting_version_update);
        // The server first advertises the current version, so the check only shows the up-to-date
        // toast.
        AppTestSupport.waitUntil("the newest toast", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        get("http://127.0.0.1:8080/stub/version.action?appVersion=2");
        try {
            click(R.id.layout_setting_version_update);
            AppTestSupport.waitUntil("the new version dialog", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                    && ShadowDialog.getLatestDialog().isShowing()
                    && "发现新版本".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_sweetalert_title)).getText().toString()));
        } finally {
            get("http://127.0.0.1:8080/stub/version.action?appVersion=1");
        }
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.txt_sweetalert_content);
        // The dialog text starts with the notes and version; the release time that follows is not
        // checked.
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("优化叫车流程，修复已知问题\n版本：2.0\n发布时间："));
        // Confirming starts the download, and the dialog's title changes at once to the
        // downloading text.
        dialog.findViewById(R.id.btn_sweetalert_confirm).performClick();
        assertEquals("正在下载新版本", ((TextView) dialog.findViewById(R.id.txt_sweetalert_title)).getText().toString());

        // A one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals.
        Intent[] install = new Intent[1];
        // The installer start is the first activity the application starts after the download, so
        // waiting for it also waits for the download to end.
        AppTestSupport.waitUntil("the installer", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // the last progress text; DecimalFormat(".##") gives "100.0" on the JDK, "100" on Android's ICU
        assertTrue(content.getText().toString(), content.getText().toString().matches("已下载 100(\\.0)?%"));
        assertTrue(!dialog.isShowing());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's data path is the downloaded file; its bytes must equal the APK served on
        // the other local port.
        File apk = new File(install[0].getData().getPath());
        assertEquals("passenger-2.apk", apk.getName());
        assertArrayEquals(get("http://127.0.0.1:9090/apk/passenger-2.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void logOutClearsTheLoginAndOpensTheLoginPage() {
        openSettings("13511110039");
        // the start's version check and order query answer first: each answer stores its session again
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // An interrupted sleep becomes a test failure.
            throw new AssertionError(e);
        }
        click(R.id.btn_setting_logout);
        // After logout the login page is on top, with a single back stack entry.
        top(ValidateFragment.class);
        assertEquals(1, mActivity.getSupportFragmentManager().getBackStackEntryCount());
        // Mobile, session code and channel id are all cleared to empty strings in the config.
        assertEquals("", Tools.readFromConfig("mobile"));
        assertEquals("", Tools.readFromConfig("session_code"));
        assertEquals("", Tools.readFromConfig("channel_id"));
    }
}
