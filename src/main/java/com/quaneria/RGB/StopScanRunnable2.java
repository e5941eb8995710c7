package com.quaneria.RGB;

/**
 * Ends the LE scan and rebuilds the options menu now that scanning is false.
 */
class StopScanRunnable2 implements Runnable {
    final DeviceScanActivity activity;

    StopScanRunnable2(DeviceScanActivity deviceScanActivity) {
        this.activity = deviceScanActivity;
    }

    @Override
    public void run() {
        activity.scanning = false;
        activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
        activity.invalidateOptionsMenu();
    }
 }
