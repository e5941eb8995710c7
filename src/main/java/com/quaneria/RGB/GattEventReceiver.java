package com.quaneria.RGB;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class GattEventReceiver extends BroadcastReceiver {
    final SearchView searchView;

    GattEventReceiver(SearchView view) {
        this.searchView = view;
    }

    /**
     * Tracks link state from the service broadcasts and dismisses the progress dialog whenever the
     * link drops.
     */
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null action also zeroes the countdown and closes the dialog, then matches none of the
        // checks below.
        if(action == null) {
            this.searchView.savedLightCount = 0;
            if(this.searchView.dialog != null) {
                this.searchView.dialog.dismiss();
            }
        }

        if("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            Log.e(this.searchView.scanButton, "连接ACTION_GATT_CONNECTED!");
            // listAdapter marks the link as up. The connect countdown reads this flag.
            this.searchView.listAdapter = true;
        } else if("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            Log.e(this.searchView.scanButton, "不连接ACTION_GATT_DISCONNECTED!");
            this.searchView.listAdapter = false;
            // Zeroing savedLightCount stops the connect countdown.
            this.searchView.savedLightCount = 0;
            if(this.searchView.dialog != null) {
                this.searchView.dialog.dismiss();
            }
        } else if("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            Log.e(this.searchView.scanButton, "连接后得到相应服务ACTION_GATT_SERVICES_DISCOVERED!");
            if(this.searchView.deviceTask != null) {
                this.searchView.deviceTask.handleServicesDiscovered();
            }
        } else if("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            Log.e(this.searchView.scanButton, "读取数据更新ACTION_DATA_AVAILABLE");
            // Passes the raw notification bytes. getByteArrayExtra gives null if the extra is
            // absent.
            this.searchView.openControlLight(intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA"));
        }

    }
}
