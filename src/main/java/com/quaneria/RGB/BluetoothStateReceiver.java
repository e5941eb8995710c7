/*
 * Receiver that only logs and changes no state of searchView. On an adapter state change it logs
 * the adapter's current state, on the two GATT connect actions it logs a fixed line, and any other
 * action draws a warning with its name.
 */
package com.quaneria.RGB;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class BluetoothStateReceiver extends BroadcastReceiver {
    final SearchView searchView;

    BluetoothStateReceiver(SearchView view) {
        this.searchView = view;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // Reads the current state from bluetoothAdapter, not from the intent. The turning
            // states fall to the default.
            switch(this.searchView.bluetoothAdapter.getState()) {
                case BluetoothAdapter.STATE_OFF:
                    Log.i(this.searchView.logTag, "BluetoothAdapter.STATE_OFF");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                case BluetoothAdapter.STATE_TURNING_OFF:
                default:
                    Log.w(this.searchView.logTag, "Action STATE CHANGED not processed ");
                    break;
                // Case order has no effect here; STATE_ON is reached only through its own label.
                case BluetoothAdapter.STATE_ON:
                    // STATE_ON logs and then leaves the switch, since it is the last label.
                    Log.i(this.searchView.logTag, "2broadcastUpdateggBluetoothAdapter.STATE_ON:");
            }
        } else if("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            Log.i(this.searchView.logTag, "2broadcastUpdateggggggggggggggggggggggggggggggggggggggggggggggggonCreate");
        } else if("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            Log.i(this.searchView.logTag, "2broadcastUpdateggggggggggBluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action");
        } else {
            // Any action not matched above, including a null action, lands here and is logged as
            // text, for example Unknown action: null.
            Log.w(this.searchView.logTag, "Unknown action: " + action);
        }

    }
}
