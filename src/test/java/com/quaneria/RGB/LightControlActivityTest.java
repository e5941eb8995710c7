/*
 * Tests LightControlActivity, opened with a device name and address. With a light in range, it
 * connects once the looper idles. seekBar1 then writes a brightness frame, the connection
 * countdown stops, and menu items disconnect, reconnect, and go home. With no light in range, a
 * Connect Error dialog appears after more than 3 s and the adapter is restarted. Pressing OK on
 * the dialog finishes the screen.
 */
package com.quaneria.RGB;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import com.quaneria.RGB.stubs.StandInLight;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LightControlActivityTest {
    private static final String ADDRESS = "AA:BB:CC:DD:EE:22";

    private static LightControlActivity open() {
        // The light's type name and address travel as the two extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightControlActivity.class)
                .putExtra("DEVICE_NAME", "RGBLightOne").putExtra("DEVICE_ADDRESS", ADDRESS);
        return Robolectric.buildActivity(LightControlActivity.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectsThenBarSendsBrightnessAndMenuDisconnectsConnectsAndGoesHome() {
        StandInLight light = StandInLight.putInRange("RGBLightOne", ADDRESS);
        LightControlActivity activity = open();
        SeekBar bar = activity.findViewById(R.id.seekBar1);
        bar.setProgress(30); // link not up yet
        // Nothing is written to the light while it is unlinked.
        assertTrue(light.framesWritten().isEmpty());

        idle();
        assertTrue(light.isConnected());
        bar.setProgress(200);
        idle();
        // The frame carries 200 at the brightness position. -1 is the byte value of 255, written
        // into the three colour positions.
        assertArrayEquals(new byte[] {'X', 1, 3, 1, (byte) 200, 0, -1, -1, -1}, light.lastFrame());
        assertEquals(200, light.brightness());
        // Ten seconds of looper time pass with no dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // countdown stopped
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        // The menu is inflated into a RoboMenu only to check the item titles.
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Connect", menu.findItem(R.id.menu_connect).getTitle().toString());
        assertEquals("Disconnect", menu.findItem(R.id.menu_disconnect).getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.menu_disconnect);
        idle();
        assertFalse(light.isConnected());
        assertEquals(0, activity.mode); // the bar writes only while mode is 1

        shadowOf(activity).clickMenuItem(R.id.menu_connect);
        idle();
        assertTrue(light.isConnected());

        // Home disconnects the light and finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertFalse(light.isConnected());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noLightShowsConnectErrorWhoseOkGoesBack() {
        LightControlActivity activity = open();
        // No dialog has appeared within 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
        // Runs queued tasks one at a time so the dialog is seen the moment it appears, before
        // later tasks turn the adapter back on.
        while (ShadowAlertDialog.getLatestAlertDialog() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connect Error", shadowOf(dialog).getMessage());
        assertFalse(activity.bluetoothAdapter.isEnabled()); // restarted once the adapter is off
        // Idling lets the adapter come back on.
        idle();
        assertTrue(activity.bluetoothAdapter.isEnabled());
        // OK on the error dialog finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
