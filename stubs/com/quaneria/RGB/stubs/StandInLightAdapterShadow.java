package com.quaneria.RGB.stubs;

import android.bluetooth.BluetoothAdapter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Stand-in for the real Bluetooth LE RGB bulb (a device, not rebuilt): the air between phone and
 * StandInLights. A scan started with startLeScan(callback) hears each light in range, and each
 * light put in range while it runs, through callback.onLeScan posted to the main looper, until
 * stopLeScan(callback).
 */
@Implements(BluetoothAdapter.class)
public class StandInLightAdapterShadow extends ShadowBluetoothAdapter {
    @RealObject private BluetoothAdapter adapter;

    @Implementation
    protected boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
        if (!super.startLeScan(callback)) {
            return false;
        }
        StandInLight.registry().values().forEach(light -> report(light, callback)); // first: may start afresh
        if (!StandInLight.scanners.contains(this)) {
            StandInLight.scanners.add(this);
        }
        return true;
    }

    /** A light came into range: every scan running on this adapter hears it. */
    void report(StandInLight light) {
        getLeScanCallbacks().forEach(callback -> report(light, callback));
    }

    private void report(StandInLight light, BluetoothAdapter.LeScanCallback callback) {
        StandInLight.post(() -> {
            if (light.isInRange() && getLeScanCallbacks().contains(callback)) {
                callback.onLeScan(adapter.getRemoteDevice(light.address()), -60, light.scanRecord());
            }
        });
    }
}
