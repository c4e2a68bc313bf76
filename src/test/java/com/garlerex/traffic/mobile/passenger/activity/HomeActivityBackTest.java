/*
 * Checks the double press of back on the home page. A first press shows a toast, and a second
 * press after the two-second window only warns again. A press within the window finishes the
 * activity and asks for a process exit. To keep the JVM running, a SecurityManager refuses the
 * exit and turns it into an exception whose message carries the exit status.
 */
package com.garlerex.traffic.mobile.passenger.activity;

import android.view.KeyEvent;

import com.garlerex.traffic.mobile.passenger.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityBackTest {

    @Rule
    public final TestRule awaitReplies = AppTestSupport.awaitRepliesAfterEachTest();

    private static void pressBack(HomeActivity activity) {
        // Only ACTION_DOWN is dispatched; one down event counts as one press in these tests.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void secondBackWithinTwoSecondsLeavesTheApp() throws Exception {
        AppTestSupport.storeLogin("13511110049", "cid13511110049");
        HomeActivity activity = AppTestSupport.launchHome();
        AppTestSupport.waitUntil("the user's profile", () -> activity.getmUserInformation() != null);
        // Checked so that each press below acts on the home page itself, with no fragment entry on
        // the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        pressBack(activity);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // the window is two seconds of real time (a java.util.Timer): after it a press warns again
        Thread.sleep(2300);
        pressBack(activity);
        // Two toasts: the press after the window warned again instead of exiting.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // the app ends the process after finish(): here the JVM must go on, so the exit is refused
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            pressBack(activity);
            // Reached only if the press returned without trying to exit.
            fail("no exit");
        } catch (SecurityException e) {
            // The app asked to exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        Thread.sleep(2300);                     // the window is static: let it close for the tests that follow
    }
}
