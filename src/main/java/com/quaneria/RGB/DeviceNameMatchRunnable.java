package com.quaneria.RGB;

import android.bluetooth.BluetoothDevice;

class DeviceNameMatchRunnable implements Runnable {
    final ScanActivityScanCallback callback;
    private final BluetoothDevice device;

    DeviceNameMatchRunnable(ScanActivityScanCallback scanCallback, BluetoothDevice bluetoothDevice) {
        this.callback = scanCallback;
        this.device=bluetoothDevice;
    }

    @Override
    public void run() {
        // getName() is null for devices that advertise no name.
        if (device.getName() != null) {
            // Only these two names are accepted, and only while lookingForLight is 1, meaning a row tap
            // has started a connection.
            if ((device.getName().equals("RGBLightOne") || device.getName().equals("DimmerLight")) && callback.activity.lookingForLight == 1) {
                callback.activity.listAdapter.connectIfSelected(device.getAddress());
            }
        }
    }
}
