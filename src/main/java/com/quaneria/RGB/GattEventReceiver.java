/*
 * Receiver for the GATT broadcasts that keeps searchView in step with the link. It sets or clears
 * connected, stops the connect countdown and its dialog on disconnect, asks the service to
 * discover services, and passes data bytes to handleData. Actions are matched as fixed strings.
 */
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

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null action resets the countdown and dismisses any dialog, then matches none of the
        // branches below.
        if(action == null) {
            this.searchView.connectCount = 0;
            if(this.searchView.progressDialog != null) {
                this.searchView.progressDialog.dismiss();
            }
        }

        if("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            Log.e(this.searchView.logTag, "连接ACTION_GATT_CONNECTED!");
            // connected marks the link as up. The connect countdown reads this flag.
            this.searchView.connected = true;
        } else if("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            Log.e(this.searchView.logTag, "不连接ACTION_GATT_DISCONNECTED!");
            this.searchView.connected = false;
            // Zeroing connectCount stops the connect countdown.
            this.searchView.connectCount = 0;
            if(this.searchView.progressDialog != null) {
                this.searchView.progressDialog.dismiss();
            }
        } else if("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            Log.e(this.searchView.logTag, "连接后得到相应服务ACTION_GATT_SERVICES_DISCOVERED!");
            // leService is null after the service disconnects, so the call is skipped then.
            if(this.searchView.leService != null) {
                this.searchView.leService.discoverServices();
            }
        } else if("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            Log.e(this.searchView.logTag, "读取数据更新ACTION_DATA_AVAILABLE");
            // The byte array is passed as read, and it is null if the intent carries no such
            // extra.
            this.searchView.handleData(intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA"));
        }

    }
}
