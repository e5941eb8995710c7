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
     * Only RGBLightOne or DimmerLight count. With colorIndex 1 the address goes to
     * handleFoundDevice; otherwise it is listed only while controlLightTwo is 0.
     */
    public void run() {
        // Devices without a name are skipped.
        if(this.device.getName() != null) {
            if((this.device.getName().equals("RGBLightOne") || this.device.getName().equals("DimmerLight")) && this.scanner.searchView.colorIndex == 1) {
                this.scanner.searchView.selectedName.handleFoundDevice(this.device.getAddress());
            } else if((this.device.getName().equals("RGBLightOne") || this.device.getName().equals("DimmerLight")) && this.scanner.searchView.controlLightTwo == 0) {
                this.scanner.searchView.selectedName.addDevice(this.device.getAddress(), this.device.getName());
            }
        }

    }
}
