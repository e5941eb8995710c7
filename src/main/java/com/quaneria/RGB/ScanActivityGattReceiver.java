/*
 * Reacts to GATT broadcasts on the scan screen. A connect sets connected, and data updates are
 * passed to openControlLight. A disconnect closes the control screen if one was open and ends any
 * pending attempt with an error dialog. It shares connected, controlState and progressDialog with
 * ListItemClickListener, ScanActivityListAdapter and ConnectTimeoutRunnable.
 */
package com.quaneria.RGB;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ScanActivityGattReceiver extends BroadcastReceiver {

    final DeviceScanActivity activity;

    ScanActivityGattReceiver(DeviceScanActivity deviceScanActivity) {
        this.activity = deviceScanActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
       final String action = intent.getAction();
        // An intent without an action cancels the countdown and dismisses the progress dialog
        // without a message.
        if (action == null) {
            activity.controlState = 0;
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
            return;
        } else if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            Log.e(activity.tag, "连接ACTION_GATT_CONNECTED!");
            // Once set here, this flag lets a later disconnect close the control screen.
            activity.connected = true;
        } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            Log.e(activity.tag, "不连接ACTION_GATT_DISCONNECTED!");
            // The control screen is closed only if a connection had been reported. A failed
            // attempt leaves connected false.
            if (activity.connected) {
                activity.controlLight = ShowControlLight.getInstance();
		        if (activity.controlLight != null) {
		            activity.controlLight.finish();
		        }

		        Log.e(activity.tag, "dddddddddd不连接ACTION_GATT_DISCONNECTED!");
            }
            activity.connected = false;
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();

            // A positive controlState means the countdown was still running, so the link dropped
            // during an attempt. Zeroing it makes the next ConnectTimeoutRunnable tick do nothing
            // and stop.
            if (activity.controlState > 0 ) {
                activity.controlState = 0;
                new AlertDialog.Builder(activity)
                        .setTitle("Error:")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("Unable to Connect.  Check power to bulb.")
                        .setPositiveButton("OK", null)
                        .show();
            }
        } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            Log.e(activity.tag, "连接后得到相应服务ACTION_GATT_SERVICES_DISCOVERED!");

            if (activity.bleService != null)
                activity.bleService.discoverServices();

        } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            Log.e(activity.tag, "读取数据更新ACTION_DATA_AVAILABLE");
            // The bytes come from the EXTRA_DATA extra, and a missing extra gives null.
            activity.openControlLight(intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA"));



        }
    }
 }
