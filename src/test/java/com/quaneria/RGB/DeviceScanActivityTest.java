/*
 * Tests DeviceScanActivity, the list of saved lights. save writes light records into the
 * preferences file the activity reads. open reaches the activity through ImageActivity's start
 * button, with Bluetooth LE reported. The remaining helpers read rows, drive long-press dialogs
 * and click options menu items. The tests cover list rendering, scanning and navigation,
 * connecting from a row, both kinds of failure dialog, renaming, and deleting with later lights
 * moving up.
 */
package com.quaneria.RGB;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quaneria.RGB.stubs.StandInLight;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceScanActivityTest {
    /**
     * ADDRESS is only a prefix: save appends the light's index, so the lights get ADDRESS + 0,
     * ADDRESS + 1 and so on.
     */
    private static final String ADDRESS = "AA:BB:CC:DD:EE:0", UNABLE = "Unable to Connect.  Check power to bulb.";
    /**
     * The same file name SearchView writes to, read with mode 0.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("SharedPreferences_LightData", 0);
    private DeviceScanActivity a;

    /** Saves a light as SearchView.addLight does, with a name, on/off and colour of its own. */
    private void save(String type, String name, int onOff, int r, int g, int b) {
        // The next index is the current count, and LightNUMBER becomes i + 1. Calls therefore
        // append in order: the first call is index 0, the second is index 1.
        int i = prefs.getInt("LightNUMBER", 0);
        // Every key except the marker and LightNUMBER carries the index suffix, for example
        // LightName1 for the second light. The dimmer level is fixed at 255. commit is
        // synchronous, so the activity sees the data when it opens.
        prefs.edit().putString("KEY_CreateSharedPreferencesLightDate", "KEY_CreateSharedPreferencesLightDate")
                .putString("KEY_GetLightStringAddress" + i, ADDRESS + i).putString("LightName" + i, name)
                .putString("KEY_RGB_White_Light" + i, type).putInt("KEY_GetLightDimmerID" + i, 255)
                .putInt("KEY_GetLight_R" + i, r).putInt("KEY_GetLight_G" + i, g).putInt("KEY_GetLight_B" + i, b)
                .putInt("KEY_GetLight_on_off" + i, onOff).putInt("LightNUMBER", i + 1).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen as ImageActivity's start button does, on a host with Bluetooth LE. */
    private void open() {
        // Bluetooth LE is declared present before either activity is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ActivityController<ImageActivity> guide = Robolectric.buildActivity(ImageActivity.class).setup();
        guide.get().findViewById(R.id.button_start).performClick();
        Intent intent = shadowOf(guide.get()).getNextStartedActivity();
        // The guide is torn down before the list opens, leaving one live activity.
        guide.pause().stop().destroy();
        // Built with exactly the intent the guide's button started.
        a = Robolectric.buildActivity(DeviceScanActivity.class, intent).setup().get();
        idle();
    }

    private View row(int i, int id) {
        idle();
        // Idles first so pending list updates are laid out. i is a child index, which matches the
        // row position while the list is unscrolled.
        return ((ListView) a.findViewById(R.id.device_list)).getChildAt(i).findViewById(id);
    }

    private String name(int i) {
        return ((TextView) row(i, R.id.device_name)).getText().toString();
    }

    private int bulb(int i) {
        // getCreatedFromResId gives the resource the drawable was made from, so it can be compared
        // with R.drawable ids.
        return shadowOf(((ImageButton) row(i, R.id.lightImageButton)).getDrawable()).getCreatedFromResId();
    }

    /** Long-presses row i and chooses item (0 Change Name, 1 Delete Light). */
    private void choose(int i, int item) {
        row(i, R.id.device_name).performLongClick();
        // clickOnItem picks from the item list of the dialog the long press opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private void rename(int i, String text) {
        choose(i, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.groupenterusername)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Clicks an options menu item, shown in the action bar. */
    private void menu(int id) {
        // Action-bar items are found as views by their menu id.
        a.findViewById(id).performClick();
        idle();
    }

    private boolean scanRunning() {
        // A scan counts as running while the adapter shadow holds any LE callback; stopLeScan
        // removes it.
        return !shadowOf(a.bluetoothAdapter).getLeScanCallbacks().isEmpty();
    }

    private String next() {
        // Each call takes the next started intent, so successive calls see successive launches.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void listsSavedLightsWithNameAndBulbByState() {
        // Three cases: Hall is off and gets the off bulb; the empty name falls back to
        // unknown_device and, being on, gets the red bulb; the DimmerLight gets the warm-white
        // bulb.
        save("RGBLightOne", "Hall", 0, 239, 0, 24);
        save("RGBLightOne", "", 1, 239, 0, 24);
        save("DimmerLight", "Smart Bulb", 1, 255, 255, 255);
        open();
        assertEquals("Hall", name(0));
        assertEquals(a.getString(R.string.unknown_device), name(1));
        assertEquals("Smart Bulb", name(2));
        assertEquals(R.drawable.colorwheelpopup_off_bulb_dashboard_bulb, bulb(0));
        assertEquals(R.drawable.colorwheelpopup_red_wheel_bulb, bulb(1));
        assertEquals(R.drawable.colorwheelpopup_warmwhite_wheel_bulb, bulb(2));
    }

    @Test
    public void scanButtonStopsScanAndOpensSearchViewHelpOpensGuide() {
        open();
        // The menu item starts the LE scan; the scan button then stops it and opens SearchView.
        menu(R.id.menu_scan);
        assertTrue(scanRunning());
        a.findViewById(R.id.imagebutton_scan).performClick();
        assertFalse(scanRunning());
        assertEquals(SearchView.class.getName(), next());
        // Help returns to the guide and finishes this screen.
        a.findViewById(R.id.textviewhelp).performClick();
        assertEquals(ImageActivity.class.getName(), next());
        assertTrue(a.isFinishing());
    }

    @Test
    public void tappingARowConnectsAndOpensItsControlScreen() {
        save("RGBLightOne", "Hall", 1, 255, 255, 255);
        save("RGBLightOne", "Desk", 1, 255, 255, 255);
        // Both saved lights are in range, and only the second has a state set, so the frame
        // checked below comes from row 1.
        StandInLight.putInRange("RGBLightOne", ADDRESS + 0);
        StandInLight.putInRange("RGBLightOne", ADDRESS + 1).setState(true, 128, 10, 20, 30);
        open();
        // Tapping row 1's bulb does several things. It shows the connection dialog, connects once
        // idle, opens ShowControlLight with the light's status frame under com.ShowControlData,
        // saves 1 as currentlyLightNuber and dismisses the dialog.
        row(1, R.id.lightImageButton).performClick();
        assertEquals("Connection......", message());
        idle();
        Intent control = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowControlLight.class.getName(), control.getComponent().getClassName());
        assertArrayEquals(new byte[] {'X', 1, 3, 1, (byte) 128, 0, 10, 20, 30},
                control.getByteArrayExtra("com.ShowControlData"));
        assertEquals(1, prefs.getInt("currentlyLightNuber", -1));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void noAnswerOrALinkDroppedDuringTheAttemptGivesUnableToConnect() {
        save("RGBLightOne", "Hall", 1, 255, 255, 255);
        open();
        row(0, R.id.device_name).performClick();
        // With no light in range, 16 s of looper time ends the attempt with UNABLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(UNABLE, message());

        StandInLight light = StandInLight.putInRange("RGBLightOne", ADDRESS + 0);
        // The edit button also starts a connect. Tasks run one at a time, up to 20, until the
        // light reports a link, and then the link is dropped mid-attempt.
        row(0, R.id.editLightButton).performClick();
        for (int n = 0; n < 20 && !light.isConnected(); n++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        light.dropLink();
        idle();
        assertEquals(UNABLE, message());
        // A dropped link gives UNABLE and starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());

        // Kept so the last check can prove that a new dialog was shown.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        row(0, R.id.device_name).performClick(); // found, then no answer to the connect
        for (int n = 0; n < 20 && !a.connected; n++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The light is found by the scan but taken away before it answers the connect. 30 s of
        // looper time must then end the attempt with a fresh UNABLE dialog.
        light.takeOutOfRange();
        long start = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(System.nanoTime() - start < 3_000_000_000L); // the countdown never sleeps
        assertNotSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(UNABLE, message());
    }

    @Test
    public void changeNameSavesTheShownNameButNotAnEmptyOne() {
        save("RGBLightOne", "Hall", 1, 255, 255, 255);
        save("RGBLightOne", "Desk", 1, 255, 255, 255);
        open();
        // The new name appears both in the row and under LightName1.
        rename(1, "Porch");
        assertEquals("Porch", name(1));
        assertEquals("Porch", prefs.getString("LightName1", null));
        // An empty name gives Light Name Error and leaves the stored name as it was.
        rename(1, "");
        assertEquals("Light Name Error", message());
        assertEquals("Porch", prefs.getString("LightName1", null));
    }

    @Test
    public void deleteLightMovesLaterLightsUpWithTheirData() {
        save("RGBLightOne", "Hall", 1, 255, 255, 255);
        save("RGBLightOne", "Desk", 0, 255, 255, 255);
        save("DimmerLight", "Porch", 1, 239, 0, 24);
        open();
        // Deletes Hall at index 0. Desk moves to index 0 and keeps its off bulb. Porch moves to
        // index 1 with its address ADDRESS + 2, its type and red 239. LightNUMBER drops to 2 and
        // the index 2 keys are removed.
        choose(0, 1);
        assertEquals(2, ((ListView) a.findViewById(R.id.device_list)).getCount());
        assertEquals("Desk", name(0));
        assertEquals(R.drawable.colorwheelpopup_off_bulb_dashboard_bulb, bulb(0));
        assertEquals("Porch", name(1));
        assertEquals(ADDRESS + 2, prefs.getString("KEY_GetLightStringAddress1", null));
        assertEquals("DimmerLight", prefs.getString("KEY_RGB_White_Light1", null));
        assertEquals(239, prefs.getInt("KEY_GetLight_R1", 0));
        assertEquals(2, prefs.getInt("LightNUMBER", 0));
        assertFalse(prefs.contains("KEY_GetLightStringAddress2"));
    }

    @Test
    public void optionsMenuScanAndStop() {
        open();
        menu(R.id.menu_scan);
        // While scanning, the scan item leaves the action bar.
        assertNull(a.findViewById(R.id.menu_scan));
        assertTrue(scanRunning());
        // The scan stops by itself within 3 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(scanRunning());
        menu(R.id.menu_scan);
        // Stop ends a running scan at once and hides the stop item again.
        menu(R.id.menu_stop);
        assertFalse(scanRunning());
        assertNull(a.findViewById(R.id.menu_stop));
    }
}
