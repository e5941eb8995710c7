/*
 * Receives LE scan results, which may arrive off the main thread, and hands each device to
 * DeviceNameMatchRunnable on the UI thread.
 */
package com.quaneria.RGB;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanActivityScanCallback implements BluetoothAdapter.LeScanCallback {
    final DeviceScanActivity activity;

    ScanActivityScanCallback(DeviceScanActivity deviceScanActivity) {
        this.activity = deviceScanActivity;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

        activity.runOnUiThread(new DeviceNameMatchRunnable( this,device));
    }

}
