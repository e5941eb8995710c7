/*
 * Checks that the start screen, after two seconds of main-looper time, starts ImageActivity and
 * finishes itself.
 */
package com.quaneria.RGB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppstartTest {

    @Test
    public void startPageOpensGuideAndFinishes() {
        Appstart appstart = Robolectric.buildActivity(Appstart.class).setup().get();
        // Advances the looper clock by two seconds so that delayed posts due within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(appstart).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(appstart.isFinishing());
    }
}
