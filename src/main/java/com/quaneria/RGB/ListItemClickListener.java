/*
 * Starts a connection attempt when the user taps a row's name, light button or edit button, and
 * all three branches run the same steps. Each branch records the tapped address and row and sets
 * lookingForLight. It then drops any current BLE link, restarts the LE scan, shows a progress
 * dialog and arms the ConnectTimeoutRunnable countdown. Scan results then reach
 * DeviceNameMatchRunnable, which calls ScanActivityListAdapter.connectIfSelected for a matching
 * device.
 */
package com.quaneria.RGB;

import android.app.ProgressDialog;
import android.view.View;

class ListItemClickListener  implements View.OnClickListener  {

    final DeviceScanActivity activity;

    ListItemClickListener(DeviceScanActivity deviceScanActivity) {
        this.activity = deviceScanActivity;
    }

    @Override
    public void onClick(View v) {

        // A controlState above zero means a countdown is still running, so taps are ignored until
        // it ends or is cleared.
        if ((R.id.editLightButton == v.getId())
                && activity.controlState == 0) {

            // The tag holds the row position set in ScanActivityListAdapter.getView.
            Integer i = Integer.parseInt(v.getTag().toString());
                // getAddress is only called when the list has rows, but the tag index must still
                // be within range.
                if (!activity.listAdapter.isEmpty()) {
                    String address = activity.listAdapter.getAddress( i);
                    if (address != null) {

                            activity.selectedAddress = address;
                            // selectedRow keeps the tapped row index.
                            activity.selectedRow = i;
                        // start scan and connect
                        activity.lookingForLight = 1;
                        // Any active scan is stopped first, so the startLeScan below begins a
                        // fresh scan.
                        if (activity.scanning) {
                            activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
                            activity.scanning = false;
                        }

                        // connected is cleared before disconnecting, so ScanActivityGattReceiver
                        // will not close the control screen on a disconnect it receives
                        // afterwards.
                        activity.connected = false;
                        activity.bleService.disconnect();
                        activity.bleService.close();
                        activity.scanning = true;
                        activity.bluetoothAdapter.startLeScan(activity.leScanCallback);

                        // The dialog can be cancelled with the back key but, because of the next
                        // line, not by touches outside it.
                        activity.progressDialog = ProgressDialog.show(activity,
                                null, "Connection......", true, true);
                        activity.progressDialog.setCanceledOnTouchOutside(false);//不接收其他事件

                        // Setting controlState to findCountdownStart arms the countdown. Its
                        // first tick runs one second later.
                        activity.controlState = activity.findCountdownStart;
                        activity.uiHandler.postDelayed(activity.connectTimeoutTask, 1000);

                    }
                }

        } else if (R.id.device_name == v.getId()
                && activity.controlState == 0) {

            // connect and close and reconnect

            Integer i = Integer.parseInt(v.getTag().toString());
                // This branch repeats the edit button's steps exactly, so a change to one branch
                // should be made to all three.
                if (!activity.listAdapter.isEmpty()) {
                    String address = activity.listAdapter.getAddress(i);
                    if (address != null) {
                        activity.selectedAddress = address;

                        activity.selectedRow = i;

                        // start scan and connect
                        activity.lookingForLight = 1;
                        if (activity.scanning) {
                            activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
                            activity.scanning = false;
                        }
                        activity.connected = false;
                        activity.bleService.disconnect();
                        activity.bleService.close();
                        activity.scanning = true;
                        activity.bluetoothAdapter.startLeScan(activity.leScanCallback);
                        activity.progressDialog = ProgressDialog.show(activity,
                                null, "Connection......", true, true);
                        activity.progressDialog.setCanceledOnTouchOutside(false);//不接收其他事件

                        // This is the start value for the scan phase; connectIfSelected later
                        // replaces it with connectCountdownStart.
                        activity.controlState = activity.findCountdownStart;
                        activity.uiHandler.postDelayed(activity.connectTimeoutTask, 1000);

                    }
                }
        } else if (R.id.lightImageButton == v.getId()
                && activity.controlState == 0) {
            // The tag is the Integer row position from getView; a non-numeric tag would throw
            // NumberFormatException.
            Integer i = Integer.parseInt(v.getTag().toString());
                if (!activity.listAdapter.isEmpty()) {
                    String address = activity.listAdapter.getAddress(i);
                    if (address != null) {
                        activity.selectedAddress = address;

                        activity.selectedRow = i;

                        // start scan and connect
                        activity.lookingForLight = 1;
                        if (activity.scanning) {
                            activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
                            activity.scanning = false;
                        }
                        activity.connected = false;
                        activity.bleService.disconnect();
                        activity.bleService.close();
                        activity.scanning = true;
                        activity.bluetoothAdapter.startLeScan(activity.leScanCallback);

                        // A new dialog replaces the stored reference, and ConnectTimeoutRunnable
                        // and ScanActivityGattReceiver dismiss whichever one is stored here.
                        activity.progressDialog = ProgressDialog.show(activity,
                                null, "Connection......", true, true);
                        activity.progressDialog.setCanceledOnTouchOutside(false);//不接收其他事件

                        activity.controlState = activity.findCountdownStart;
                        activity.uiHandler.postDelayed(activity.connectTimeoutTask, 1000);

                    }

                }

        }

    }

}
