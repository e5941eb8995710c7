/*
 * Ends an LE scan: it clears scanning, stops results to leScanCallback, and invalidates the
 * options menu so the menu is recreated.
 */
package com.quaneria.RGB;

class ScanActivityStopScanRunnable implements Runnable {
    final DeviceScanActivity activity;

    ScanActivityStopScanRunnable(DeviceScanActivity deviceScanActivity) {
        this.activity = deviceScanActivity;
    }

    @Override
    public void run() {
        activity.scanning = false;
        activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
        activity.invalidateOptionsMenu();
    }
 }
