/*
 * Robolectric tests that drive the light control screen against a StandInLight. open saves light 0
 * in the shared preferences the list reads, builds DeviceScanActivity, and reopen taps its first
 * row and builds the control screen from the intent that tap starts. Each test then clicks, drags
 * or touches views and lets the main looper run so the light's posted answers arrive. It compares
 * the light's state string and the drawable IDs that are shown. back() replays the lifecycle so
 * the list resumes and redraws from what the screen saved, and open must run first because every
 * helper reads the fields it sets.
 */
package com.quaneria.RGB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaneria.RGB.stubs.StandInLight;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShowControlLightTest {

    private StandInLight light;
    /**
     * Kept across reopen so back can restart and resume the same list.
     */
    private ActivityController<DeviceScanActivity> scan;
    private ActivityController<ShowControlLight> control;
    private ShowControlLight screen;

    /** Light 0 saved as SearchView.addLight saves it (off, white); the light itself is on, 100, 206,95,0. */
    private void open(String type) {
        light = StandInLight.putInRange(type, "AA:BB:CC:DD:EE:01");
        // The light's own state differs from the saved one (off, white, dimmer 255), so a progress
        // of 100 and the yellow bulb show that the screen reads the light.
        light.setState(true, 100, 206, 95, 0);
        RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferences_LightData", Context.MODE_PRIVATE)
                .edit().putString("KEY_GetLightStringAddress0", "AA:BB:CC:DD:EE:01").putString("LightName0", "Porch")
                .putString("KEY_RGB_White_Light0", type).putInt("KEY_GetLightDimmerID0", 255)
                .putInt("KEY_GetLight_R0", 255).putInt("KEY_GetLight_G0", 255).putInt("KEY_GetLight_B0", 255)
                .putInt("KEY_GetLight_on_off0", 0).putInt("LightNUMBER", 1).commit();
        // setup runs create, start and resume, so the preferences must be committed before this
        // line for the list to show the row.
        scan = Robolectric.buildActivity(DeviceScanActivity.class).setup();
        reopen();
    }

    /** Taps the row's name in the saved-lights list and opens the screen DeviceScanActivity starts. */
    private void reopen() {
        // Lets posted work run so the list has a first child to tap.
        idle();
        row().findViewById(R.id.device_name).performClick();
        idle();
        // Under Robolectric the tap only records the start, so the test builds the screen itself
        // from that intent.
        Intent intent = shadowOf(scan.get()).getNextStartedActivity();
        // Pauses and stops the list first, as Android does when the new screen covers it.
        scan.pause().stop();
        control = Robolectric.buildActivity(ShowControlLight.class, intent).setup();
        screen = control.get();
    }

    /** The back button, then the lifecycle Android runs: this screen pauses, the list resumes, this one ends. */
    private void back() {
        click(R.id.colorwheelimagebutton_back);
        assertTrue(screen.isFinishing());
        control.pause();
        // Restart then resume is the path of a stopped activity coming back, and its resume
        // redraws the row from the saved values.
        scan.restart().resume();
        control.stop().destroy();
        idle();
    }

    private View row() {
        return ((ListView) scan.get().findViewById(R.id.device_list)).getChildAt(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static int image(View parent, int id) {
        // Compares the resource ID the drawable was made from, not pixels.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int image(int id) {
        return image(screen.getWindow().getDecorView(), id);
    }

    /**
     * For example, the opening state reads "on 100 206,95,0".
     */
    private String state() {
        return (light.power() ? "on " : "off ") + light.brightness() + " " + light.red() + "," + light.green() + ","
                + light.blue();
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are equal, with meta state 0.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void opensWithTheLightsStatus() {
        open("RGBLightOne");
        assertEquals("Porch", ((TextView) screen.findViewById(R.id.textViewname)).getText().toString());
        assertEquals(100, ((SeekBar) screen.findViewById(R.id.seekBar1)).getProgress());
        assertEquals(R.drawable.onbutton, image(R.id.onoffimagebutton));
        assertEquals(R.drawable.colorwheelpopup_yellow_wheel_bulb, image(R.id.showcolorimageButton));
        assertNull(screen.findViewById(R.id.singlecontrollight));
    }

    @Test
    public void otherTypesGetSingleControlLight() {
        open("DimmerLight");
        assertNotNull(screen.findViewById(R.id.singlecontrollight));
    }

    @Test
    public void onOffAndToggleReachTheLightAndRedraw() {
        open("RGBLightOne");
        click(R.id.button_off);
        assertEquals("off 100 206,95,0", state());
        assertEquals(R.drawable.offbutton, image(R.id.onoffimagebutton));
        assertEquals(R.drawable.colorwheelpopup_off_bulb_dashboard_bulb, image(R.id.showcolorimageButton));
        click(R.id.button_on);
        assertEquals("on 100 206,95,0", state());
        assertEquals(R.drawable.onbutton, image(R.id.onoffimagebutton));
        assertEquals(R.drawable.colorwheelpopup_yellow_wheel_bulb, image(R.id.showcolorimageButton));
        click(R.id.onoffimagebutton);
        assertEquals("off 100 206,95,0", state());
        assertEquals(R.drawable.offbutton, image(R.id.onoffimagebutton));
        click(R.id.onoffimagebutton);
        assertEquals("on 100 206,95,0", state());
        assertEquals(R.drawable.colorwheelpopup_yellow_wheel_bulb, image(R.id.showcolorimageButton));
    }

    @Test
    public void brightnessBarSendsAtMostOneFramePer100msAndTheFinalValue() {
        open("RGBLightOne");
        SeekBar bar = screen.findViewById(R.id.seekBar1);
        // Counts the frames already written while opening, so later checks are relative to this
        // number.
        int frames = light.framesWritten().size(), w = bar.getWidth();
        touch(bar, MotionEvent.ACTION_DOWN, w * 0.2f, 5);
        int first = bar.getProgress();
        touch(bar, MotionEvent.ACTION_MOVE, w * 0.4f, 5);
        idle();
        // The down and the first move fall in one 100 ms window, so they give one frame, and it
        // carries the progress from the down.
        assertEquals(frames + 1, light.framesWritten().size());
        assertEquals(first, light.brightness());
        // Once 100 ms have passed the move sends again, and the up sends the final value, giving
        // two more frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(bar, MotionEvent.ACTION_MOVE, w * 0.6f, 5);
        touch(bar, MotionEvent.ACTION_UP, w * 0.8f, 5);
        idle();
        assertEquals(frames + 3, light.framesWritten().size());
        assertEquals(bar.getProgress(), light.brightness());
    }

    @Test
    public void wheelColoursAreSentAndBlackIsNot() {
        open("RGBLightOne");
        View wheel = screen.findViewById(R.id.view_picture);
        int frames = light.framesWritten().size();
        // A touch at 5,5 writes no frame.
        touch(wheel, MotionEvent.ACTION_DOWN, 5, 5);
        idle();
        assertEquals(frames, light.framesWritten().size());
        for (int i = 0; i < 11; i++) {
            // The eleven points sit at wedge centres, (i + 0.5)/11 of a turn on radius 60 around
            // 110,110; for i = 0, a ≈ 0.286 rad, giving x ≈ 167.6 and y ≈ 126.9.
            double a = 2 * Math.PI * (i + 0.5) / 11;
            touch(wheel, MotionEvent.ACTION_DOWN, (float) (110 + 60 * Math.cos(a)), (float) (110 + 60 * Math.sin(a)));
            // 200 ms lets any held-back send go through before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            int[] c = screen.colorValues[i];
            // Each wedge must leave the light on at brightness 100 with that wedge's colorValues
            // entry.
            assertEquals("wedge " + i, "on 100 " + c[0] + "," + c[1] + "," + c[2], state());
        }
    }

    @Test
    public void warmAndDayWhiteSendTheirPresets() {
        open("RGBLightOne");
        click(R.id.warmwritetextveiw);
        assertEquals("on 100 255,255,255", state());
        assertEquals(R.drawable.colorwheelpopup_warmwhite_wheel_bulb, image(R.id.showcolorimageButton));
        click(R.id.daywritetextveiw);
        assertEquals("on 100 187,204,221", state());
    }

    @Test
    public void backSavesTheStateAndTheListShowsIt() {
        open("RGBLightOne");
        click(R.id.warmwritetextveiw);
        ((SeekBar) screen.findViewById(R.id.seekBar1)).setProgress(40);
        back();
        assertEquals(R.drawable.colorwheelpopup_warmwhite_wheel_bulb, image(row(), R.id.lightImageButton));
        assertEquals(40, scan.get().prefs.getInt("KEY_GetLightDimmerID0", 0));
        // Reopens from the same list to check the off path through back.
        reopen();
        click(R.id.button_off);
        back();
        assertEquals(R.drawable.colorwheelpopup_off_bulb_dashboard_bulb, image(row(), R.id.lightImageButton));
    }

    @Test
    public void lightDisconnectingClosesTheScreen() {
        open("RGBLightOne");
        // dropLink posts STATE_DISCONNECTED, and idle delivers it to the screen.
        light.dropLink();
        idle();
        assertTrue(screen.isFinishing());
    }
}
