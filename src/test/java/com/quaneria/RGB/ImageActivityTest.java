/*
 * Tests ImageActivity, the guide screen, opened from Appstart. Its paging timer advances the
 * gallery selection and moves the white point along with it. A touch on the gallery sets stopped,
 * and the next tick then leaves the page alone. The start button opens DeviceScanActivity and
 * finishes the guide.
 */
package com.quaneria.RGB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    private ImageActivity openFromAppstart() {
        Appstart appstart = Robolectric.buildActivity(Appstart.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(appstart).getNextStartedActivity();
        return Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
    }

    /** Lets the paging Timer tick once (it runs on its own thread) and the screen take it up. */
    private static void waitForTick() throws InterruptedException {
        // Looper idling cannot advance the Timer thread, so real time has to pass. 500 ms of
        // looper time then runs what the tick posted.
        Thread.sleep(3200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static int markedPoint(ImageActivity activity) {
        ViewGroup points = activity.findViewById(R.id.point_layout);
        for (int i = 0; i < points.getChildCount(); i++) {
            // The marked point is the child with a white ColorDrawable background. Every child is
            // cast to ColorDrawable.
            if (((ColorDrawable) points.getChildAt(i).getBackground()).getColor() == Color.WHITE) {
                return i;
            }
        }
        // -1 when no point is white.
        return -1;
    }

    @Test
    public void pagesMoveOnByThemselvesAndPauseAfterTouch() throws InterruptedException {
        ImageActivity activity = openFromAppstart();
        // Lets the first page and point settle before the starting position is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, activity.gallery.getSelectedItemPosition());
        assertEquals(0, markedPoint(activity));

        waitForTick();
        assertEquals(1, activity.gallery.getSelectedItemPosition());
        assertEquals(1, markedPoint(activity));

        long now = SystemClock.uptimeMillis();
        // A single down event at (10, 10) is enough to pause paging.
        activity.gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.stopped);
        waitForTick();
        // The page stays at 1 across a full tick after the touch.
        assertEquals(1, activity.gallery.getSelectedItemPosition());
        activity.finish();
    }

    @Test
    public void startButtonOpensSavedLightsAndFinishes() {
        ImageActivity activity = openFromAppstart();
        activity.findViewById(R.id.button_start).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceScanActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
