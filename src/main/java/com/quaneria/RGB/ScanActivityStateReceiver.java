/*
 * Logs Bluetooth adapter state changes and GATT connect and disconnect broadcasts for the scan
 * screen. It changes no state.
 */
package com.quaneria.RGB;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ScanActivityStateReceiver  extends BroadcastReceiver {
    final DeviceScanActivity activity;

    ScanActivityStateReceiver(DeviceScanActivity deviceScanActivity) {
        this.activity = deviceScanActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // The state is read from the adapter when the broadcast is delivered, not from the
            // intent, so it reflects the latest state. Turning-on and turning-off states fall to
            // the default branch.
            switch (activity.bluetoothAdapter.getState()) {
                case BluetoothAdapter.STATE_OFF:
                    Log.i(activity.tag, "BluetoothAdapter.STATE_OFF");
                    break;
                //蓝牙已经打开
                case BluetoothAdapter.STATE_ON:
                    Log.i(activity.tag, "2broadcastUpdateggBluetoothAdapter.STATE_ON:");
                    break;
                default:
                    Log.w(activity.tag, "Action STATE CHANGED not processed ");
                    break;
            }
        } else if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            Log.i(activity.tag, "2broadcastUpdateggggggggggggggggggggggggggggggggggggggggggggggggonCreate");

        } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            Log.i(activity.tag, "2broadcastUpdateggggggggggBluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action");
        } else {
            // Any other action, including a missing one, lands here, and a null action logs as
            // "Unknown action: null".
            Log.w(activity.tag, "Unknown action: " + action);
        }
    }
}
