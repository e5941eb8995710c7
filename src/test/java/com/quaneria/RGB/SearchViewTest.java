/*
 * Tests SearchView, the scan screen reached from DeviceScanActivity's scan button. The setup step
 * gives every test Bluetooth LE and an enabled adapter. scanned puts two lights and an OtherLamp
 * in range, opens the screen, checks the searching dialog and lets the first scan end. The tests
 * cover what a scan saves and lists, rescanning, the menu and back button, renaming by editing and
 * by long press, deleting by long press and by sliding, connecting from a row's coating, and
 * closing without Bluetooth or Bluetooth LE.
 */
package com.quaneria.RGB;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.quaneria.RGB.stubs.StandInLight;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {
    private static final String RGB = "AA:BB:CC:DD:EE:01", DIMMER = "AA:BB:CC:DD:EE:02";

    /** A phone with Bluetooth LE, Bluetooth on. */
    @Before
    public void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Every test starts with the adapter on; the last test turns it off for its own check.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The intent DeviceScanActivity's scan button starts, DeviceScanActivity opened from the guide. */
    private static Intent scanIntent() {
        // Follows the app's own path: the guide's start button opens the list, and the list's scan
        // button yields the intent for SearchView.
        ActivityController<ImageActivity> guide = Robolectric.buildActivity(ImageActivity.class).setup();
        guide.get().findViewById(R.id.button_start).performClick();
        Intent toList = shadowOf(guide.get()).getNextStartedActivity();
        guide.destroy();
        ActivityController<DeviceScanActivity> list = Robolectric.buildActivity(DeviceScanActivity.class, toList).setup();
        list.get().findViewById(R.id.imagebutton_scan).performClick();
        // The list is paused and stopped before SearchView is built.
        list.pause().stop();
        return shadowOf(list.get()).getNextStartedActivity();
    }

    /** Opens SearchView with two lights and a stranger in range and lets its first scan end. */
    private static SearchView scanned() {
        StandInLight.putInRange("RGBLightOne", RGB);
        StandInLight.putInRange("DimmerLight", DIMMER);
        // A third device that is never saved, which keeps LightNUMBER at 2.
        StandInLight.putInRange("OtherLamp", "AA:BB:CC:DD:EE:03");
        SearchView view = Robolectric.buildActivity(SearchView.class, scanIntent()).setup().get();
        // The searching dialog is up after 600 ms; 3000 ms more ends the scan.
        idle(600);
        assertEquals("Searching......", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        idle(3000);
        return view;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View row(SearchView view, int position, int id) {
        SlideCutListView list = view.findViewById(R.id.lightlistView1);
        // position is used as a child index, which holds while the list is unscrolled.
        return list.getChildAt(position).findViewById(id);
    }

    private static SharedPreferences prefs(SearchView view) {
        return view.getSharedPreferences("SharedPreferences_LightData", 0);
    }

    private static String text(SearchView view, int position) {
        return ((EditText) row(view, position, R.id.tv_item)).getText().toString();
    }

    private static void rename(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.groupenterusername)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle(0) runs the tasks already due without moving the clock.
        idle(0);
    }

    @Test
    public void scanSavesAndListsTheLightsSeenAndScansAgain() {
        SearchView view = scanned();
        // Only the RGBLightOne and DimmerLight devices are saved. Each shows its default name, and
        // DIMMER is stored as the second light.
        assertEquals(2, prefs(view).getInt("LightNUMBER", 0));
        assertEquals("Colorific Bulb", text(view, 0));
        assertEquals("Smart Bulb", text(view, 1));
        assertEquals(DIMMER, prefs(view).getString("KEY_GetLightStringAddress1", null));

        // A new DimmerLight comes into range. The rescan adds only it, as index 2, so the lights
        // already saved are not added again.
        StandInLight.putInRange("DimmerLight", "AA:BB:CC:DD:EE:04");
        view.findViewById(R.id.imagebutton_scan).performClick();
        assertTrue(view.scanning);
        idle(3500);
        assertEquals(3, prefs(view).getInt("LightNUMBER", 0));
        assertEquals("Smart Bulb", text(view, 2));

        shadowOf(view).clickMenuItem(R.id.menu_scan);
        assertTrue(view.scanning);
        shadowOf(view).clickMenuItem(R.id.menu_stop);
        assertFalse(view.scanning);
        view.findViewById(R.id.imagebutton_back).performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void editingARowNameSavesIt() {
        SearchView view = scanned();
        ((EditText) row(view, 1, R.id.tv_item)).setText("Porch");
        // Typing in the row's field saves LightName1 without any button press.
        assertEquals("Porch", prefs(view).getString("LightName1", null));
    }

    @Test
    public void longPressDialogRenamesAndDeletes() {
        SearchView view = scanned();
        // Long-press item 0 renames. An empty name shows Light Name Error and keeps Smart Bulb.
        row(view, 1, R.id.tv_item).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        rename("");
        assertEquals("Light Name Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("Smart Bulb", prefs(view).getString("LightName1", null));

        row(view, 1, R.id.tv_item).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        rename("Porch");
        idle(100);
        assertEquals("Porch", text(view, 1));

        // Long-press item 1 deletes row 0, and the DimmerLight's data moves up to index 0.
        row(view, 0, R.id.tv_item).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle(100);
        assertEquals(1, view.lightAdapter.getCount());
        assertEquals("Porch", text(view, 0));
        assertEquals(DIMMER, prefs(view).getString("KEY_GetLightStringAddress0", null));
    }

    @Test
    public void slidRowBaresItsDeleteButton() {
        SearchView view = scanned();
        // Marks the second light off so the check after deletion can see the on/off value move
        // with it. The default of 1 in the final getInt would expose a missing key.
        prefs(view).edit().putInt("KEY_GetLight_on_off1", 0).commit(); // as ShowControlLight saves "off"
        SlideCutListView list = view.findViewById(R.id.lightlistView1);
        View first = list.getChildAt(0);
        // y is the middle of the first row and x is near the right edge. The steps move 150 and
        // then 300 px left with no vertical travel, so the gesture counts as a slide.
        float y = first.getTop() + first.getHeight() / 2f, x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 150},
                {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, step[0], x - step[1], y, 0));
        }
        // 300 ms covers the 200 ms hide animation.
        idle(300);
        assertEquals(View.GONE, row(view, 0, R.id.tv_coating).getVisibility());
        // Clicking the uncovered tv_functions deletes row 0, and the Smart Bulb moves up.
        row(view, 0, R.id.tv_functions).performClick();
        idle(100);
        assertEquals(1, prefs(view).getInt("LightNUMBER", 0));
        assertEquals("Smart Bulb", text(view, 0));
        assertEquals(0, prefs(view).getInt("KEY_GetLight_on_off0", 1));
    }

    @Test
    public void coatingTapConnectsAndAnswersTheStatusFrame() {
        SearchView view = scanned();
        // With the RGB light out of range, a coating tap shows Connection...... and after 16 s
        // closes the dialog with scanning off.
        StandInLight.find(RGB).takeOutOfRange();
        row(view, 0, R.id.tv_coating).performClick();
        assertEquals("Connection......", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        idle(16000);
        assertFalse(view.progressDialog.isShowing());
        assertFalse(view.scanning);

        StandInLight.putInRange("RGBLightOne", RGB);
        row(view, 0, R.id.tv_coating).performClick(); // found, then no answer to the connect
        // Steps at most 20 tasks until the screen reports that it is connected.
        for (int n = 0; n < 20 && !view.connected; n++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The light is found but removed before it answers, and 16 s of looper time must still
        // close the dialog.
        StandInLight.find(RGB).takeOutOfRange();
        long start = System.nanoTime();
        idle(16000);
        assertTrue(System.nanoTime() - start < 3_000_000_000L); // the countdown never sleeps
        assertFalse(view.progressDialog.isShowing());

        StandInLight light = StandInLight.putInRange("RGBLightOne", RGB);
        light.setState(true, 128, 10, 20, 30);
        row(view, 0, R.id.tv_coating).performClick();
        idle(100);
        // Once the light answers, the tap writes a frame holding the light's set values, with 1 at
        // index 5.
        assertArrayEquals(new byte[] {'X', 1, 3, 1, (byte) 128, 1, 10, 20, 30}, light.lastFrame());
    }

    @Test
    public void closesWithoutBluetoothOrBluetoothLe() {
        Intent intent = scanIntent();
        // With the adapter off, the screen asks to enable Bluetooth with request code 1 and waits
        // for the result.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SearchView view = Robolectric.buildActivity(SearchView.class, intent).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        assertEquals(1, ask.requestCode);
        assertFalse(view.isFinishing());
        // A cancelled answer finishes the screen.
        shadowOf(view).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(view.isFinishing());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Without Bluetooth LE, the screen shows ble_not_supported as a toast and finishes.
        shadowOf(view.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        view = Robolectric.buildActivity(SearchView.class, intent).setup().get();
        assertEquals(view.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
        assertTrue(view.isFinishing());
    }
}
