/*
 * Runs on the UI thread for each device a scan reports, and sends it into searchView.lightAdapter
 * according to its name and the searchView flags.
 */
package com.quaneria.RGB;

import android.bluetooth.BluetoothDevice;

class DeviceFoundRunnable implements Runnable {
    final DeviceScanCallback scanner;
    private final BluetoothDevice device;

    DeviceFoundRunnable(DeviceScanCallback callback, BluetoothDevice device) {
        this.scanner = callback;
        this.device = device;
    }

    /**
     * Only RGBLightOne or DimmerLight count. With lookingForLight 1 the address goes to
     * connectDevice; otherwise it is listed only while scanTimedOut is 0.
     */
    public void run() {
        // Devices without an advertised name are skipped, so the name is never compared on null.
        if(this.device.getName() != null) {
            if((this.device.getName().equals("RGBLightOne") || this.device.getName().equals("DimmerLight")) && this.scanner.searchView.lookingForLight == 1) {
                this.scanner.searchView.lightAdapter.connectDevice(this.device.getAddress());
            } else if((this.device.getName().equals("RGBLightOne") || this.device.getName().equals("DimmerLight")) && this.scanner.searchView.scanTimedOut == 0) {
                // This branch is reached with a matching name only when lookingForLight is not 1,
                // so a light found during a connect attempt is never listed.
                this.scanner.searchView.lightAdapter.addDevice(this.device.getAddress(), this.device.getName());
            }
        }

    }
}
