/*
 * Runs the home screen once under Robolectric as a command-line program. main runs the nested
 * Screen test through JUnitCore, and Screen launches HomeActivity via AppTestSupport. It then
 * waits on the main looper for the departure address and a nonzero count of taxis nearby, draws
 * the decor view into a bitmap saved as a PNG, and prints the visible texts; the exit code reports
 * whether the test passed.
 */
package com.garlerex.traffic.mobile.passenger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the stub backend, sets a device location, launches HomeActivity
 * under Robolectric as a phone would, writes target/start-screen.png and prints the texts shown.
 */
public class Start {

    public static void main(String[] args) {
        // Run through JUnitCore so that the RobolectricTestRunner declared on Screen builds the
        // Android environment before firstScreen runs.
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 only when every test passed, 1 otherwise; exiting also ends the JVM together
        // with any threads still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void firstScreen() throws Exception {
            HomeActivity activity = AppTestSupport.launchHome();
            final TextView departure = activity.findViewById(R.id.txt_main_departure);
            AppTestSupport.waitUntil("the departure address", () -> departure.getText().length() > 0);
            // The pattern requires a count that starts with 1 to 9, so a text reading 附近有0辆车 does
            // not end the wait.
            AppTestSupport.waitUntil("the taxis nearby", () -> AppTestSupport.shownTexts(activity.getWindow().getDecorView())
                    .stream().anyMatch(text -> text.matches("附近有[1-9]\\d*辆车")));
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A relative path, resolved against the working directory; if target does not exist,
            // FileOutputStream throws and the test fails.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
            System.out.println("Texts shown:");
            for (String text : AppTestSupport.shownTexts(root)) {
                System.out.println("  " + text);
            }
        }
    }
}
