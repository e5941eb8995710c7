/*
 * Scan callback that ignores rssi and the scan record, and hands each reported device to a
 * DeviceFoundRunnable on searchView's UI thread.
 */
package com.quaneria.RGB;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    final SearchView searchView ;

    DeviceScanCallback(SearchView view) {
        this.searchView  = view;
    }

    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.searchView.runOnUiThread(new DeviceFoundRunnable(this, device));
    }
}
