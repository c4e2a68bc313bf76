/*
 * Robolectric tests of SwitchView. ReadmeActivity lays one switch out at 60 dp wide, with a
 * listener that answers each tap through toggleSwitch. tap sends a down and an up at the view's
 * centre, idleFor advances the main looper's clock, and drawFrames draws repeatedly while the view
 * is dirty. The first test walks taps through the pressed, settling and moving states. The second
 * saves state through a Parcel and restores it into a fresh switch.
 */
package com.garlerex.traffic.mobile.passenger.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwitchViewTest {

    /** The README's example, as written there. */
    public static class ReadmeActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The width is 60 dp converted to pixels and the height is wrap content. The test
            // expects the switch to make its height about 0.65 of that width.
            LinearLayout layout = new LinearLayout(this);
            final SwitchView voiceSwitch = new SwitchView(this);
            layout.addView(voiceSwitch, new LinearLayout.LayoutParams(
                    (int) (60 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT));
            setContentView(layout);
            voiceSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(View view) {
                    voiceSwitch.toggleSwitch(true);   // isOpened() at once, settles on ON 300 ms later
                }

                @Override
                public void toggleToOff(View view) {
                    voiceSwitch.toggleSwitch(false);  // settles on OFF
                }
            });
            voiceSwitch.setOpened(true);              // or set it from code
            boolean on = voiceSwitch.isOpened();
        }
    }

    /**
     * Down and up share one down time and are 50 ms apart, both at the centre, so the view sees a
     * single tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen's part (Robolectric draws no frames): draws the switch, again while it asks for more. */
    private static int drawFrames(View view) {
        // The bitmap is sized to the view, so the view must already be laid out with a non-zero
        // size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        int frames = 0;
        do {
            view.draw(canvas);
            frames++;
        } while (view.isDirty() && frames < 100);
        return frames;
    }

    @Test
    public void tapsToggleOffAndOnSettlingThroughTheListener() {
        Activity activity = Robolectric.buildActivity(ReadmeActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        SwitchView voiceSwitch = (SwitchView) layout.getChildAt(0);
        assertTrue(voiceSwitch.isOpened());
        // Height within 1 px of 0.65 times the width.
        assertEquals(voiceSwitch.getWidth() * 0.65f, voiceSwitch.getHeight(), 1);
        // A settled switch needs only one frame and is not dirty afterwards.
        assertEquals(1, drawFrames(voiceSwitch));

        tap(voiceSwitch);                       // ON -> pressed; the listener turns it off at once
        assertFalse(voiceSwitch.isOpened());
        drawFrames(voiceSwitch);
        tap(voiceSwitch);                       // pressed, not yet settled: ignored
        // 200 ms is short of the listener's 300 ms, so the next tap still finds the switch
        // unsettled and it stays off.
        idleFor(200);
        tap(voiceSwitch);
        assertFalse(voiceSwitch.isOpened());
        idleFor(150);                           // the listener's 300 ms: settles on OFF, the knob moves
        tap(voiceSwitch);                       // ignored while the knob moves
        assertFalse(voiceSwitch.isOpened());
        assertEquals(10, drawFrames(voiceSwitch));   // "about ten frames"

        // With the knob's frames drawn, this tap is accepted and the listener turns the switch on
        // at once.
        tap(voiceSwitch);
        assertTrue(voiceSwitch.isOpened());
        // 350 ms passes the 300 ms settle, and drawing finishes the knob's move, so the next tap
        // is accepted.
        idleFor(350);
        drawFrames(voiceSwitch);
        tap(voiceSwitch);
        assertFalse(voiceSwitch.isOpened());
    }

    @Test
    public void anOffSwitchComesBackOffAfterTheProcessIsRestarted() {
        Activity activity = Robolectric.buildActivity(ReadmeActivity.class).setup().get();
        SwitchView voiceSwitch = new SwitchView(activity);
        // Hierarchy state is saved and restored by view id, so both switches need the same id.
        voiceSwitch.setId(1);
        voiceSwitch.setOpened(false);
        SparseArray<Parcelable> state = new SparseArray<>();
        voiceSwitch.saveHierarchyState(state);
        Parcel parcel = Parcel.obtain();
        // Raw cast, because writeSparseArray takes a SparseArray of Object. Writing and rereading
        // the Parcel mimics state surviving a process restart.
        parcel.writeSparseArray((SparseArray) state);
        parcel.setDataPosition(0);
        SwitchView restored = new SwitchView(activity);
        restored.setId(1);
        // Opened first, so the assertion shows the restored state turned it off rather than the
        // default.
        restored.setOpened(true);
        restored.restoreHierarchyState(parcel.readSparseArray(SwitchView.class.getClassLoader()));
        assertFalse(restored.isOpened());
    }
}
