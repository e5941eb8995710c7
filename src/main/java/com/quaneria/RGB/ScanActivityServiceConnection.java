/*
 * Holds the BluetoothLeService reference in activity.bleService while the binding lasts, and other
 * scan-screen classes use it to connect, disconnect and discover services.
 */
package com.quaneria.RGB;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Binds DeviceScanActivity to the local BluetoothLeService and connects to connectedAddress as soon as
 * the binding arrives.
 */
class ScanActivityServiceConnection implements ServiceConnection {
    final DeviceScanActivity activity;

    ScanActivityServiceConnection(DeviceScanActivity deviceScanActivity) {
        this.activity = deviceScanActivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        // The binder must be a LocalBinder; any other binder type throws ClassCastException.
        activity.bleService = ((LocalBinder) service).getService();
        if (!activity.bleService.initialize()) {
            Log.e(activity.tag, "Unable to initialize Bluetooth");
            activity.finish();
        }
        activity.bleService.connect(activity.connectedAddress);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // bleService is null once the service goes away, and ScanActivityGattReceiver checks for
        // null before using it.
        activity.bleService = null;
    }
}
