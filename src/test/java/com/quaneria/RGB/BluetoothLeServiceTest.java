/*
 * Drives BluetoothLeService under Robolectric. bind records every broadcast the service sends,
 * binds the service and initializes it. The first test connects to a light placed in range with
 * StandInLight, reads its state, writes a frame and disconnects, checking broadcasts and
 * connectionState after each looper idle. The second test checks three cases: a write with no link
 * fails, a null address is refused, and an address with no light in range is accepted but produces
 * no broadcasts.
 */
package com.quaneria.RGB;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.quaneria.RGB.stubs.StandInLight;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {

    /**
     * Broadcasts in the order they arrived; the tests index into this list.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private BluetoothLeService service;

    private void bind() {
        Context context = RuntimeEnvironment.getApplication();
        // The receiver is registered before any connect, so the earliest broadcasts are caught
        // too.
        IntentFilter filter = new IntentFilter("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
        context.bindService(new Intent(context, BluetoothLeService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((LocalBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Binding completes on the main looper. Without this idle, service would still be null
        // when initialize is called.
        idle();
        assertTrue(service.initialize());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : broadcasts) {
            // Strips the shared prefix so assertions can compare short action names.
            actions.add(intent.getAction().replace("com.example.bluetooth.le.", ""));
        }
        return actions;
    }

    @Test
    public void connectReadWriteDisconnectAgainstTheLight() {
        StandInLight light = StandInLight.putInRange("RGBLightOne", "AA:BB:CC:DD:EE:01");
        light.setState(true, 128, 10, 20, 30);
        bind();

        assertTrue(service.connect("AA:BB:CC:DD:EE:01"));
        idle();
        // A single connect and idle produces both the connected and the services-discovered
        // broadcasts.
        assertEquals(List.of("ACTION_GATT_CONNECTED", "ACTION_GATT_SERVICES_DISCOVERED"), actions());
        // 2 once the link is up; it drops to 0 after disconnect, as checked below.
        assertEquals(2, service.connectionState);

        service.discoverServices();
        idle();
        // Index 2 is the first broadcast after the two that connect produced.
        Intent data = broadcasts.get(2);
        assertEquals("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", data.getAction());
        // The frame carries setState's values: 1 for on, then 128, then 10, 20 and 30. 128 needs a
        // cast because a byte only goes up to 127.
        assertArrayEquals(new byte[] {'X', 1, 3, 1, (byte) 128, 0, 10, 20, 30},
                data.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA"));

        // Writing 0, 40 and 255 at those same positions turns the light off, sets brightness to 40
        // and sets red to 255, as the next asserts show.
        assertTrue(service.writeCustomCharacteristic(new byte[] {'X', 1, 3, 0, 40, 0, (byte) 255, 0, 0}));
        idle();
        assertFalse(light.power());
        assertEquals(40, light.brightness());
        assertEquals(255, light.red());

        service.disconnect();
        idle();
        assertEquals("ACTION_GATT_DISCONNECTED", actions().get(actions().size() - 1));
        assertEquals(0, service.connectionState);
    }

    @Test
    public void withoutLinkNothingIsWrittenAndNoLightNeverConnects() {
        bind();
        // No connect has been made yet, so the write is refused.
        assertFalse(service.writeCustomCharacteristic(new byte[] {'X', 1, 3, 1, 1, 0, 1, 1, 1}));
        assertFalse(service.connect(null));
        // connect returns true even though no light answers at this address; only the empty
        // broadcast list shows that nothing happened.
        assertTrue(service.connect("AA:BB:CC:DD:EE:09"));
        idle();
        assertTrue(broadcasts.isEmpty());
    }
}
