package com.quaneria.RGB;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;

/**
 * Countdown tick for a connection attempt. Each run lowers activity.status by one and posts
 * resetRunnable again one second later. The error path runs once status reaches 1.
 */
class ConnectErrorRunnable implements Runnable {
    final LightControlActivity activity;

    ConnectErrorRunnable(LightControlActivity lightControll) {
        activity = lightControll;
    }

    @Override
    public void run() {
        System.out.println("Runnalbe ---> " + Thread.currentThread().getId());
        // Status 1 is the last tick. It is set to 0 here so the rescheduling block below is
        // skipped. For example, starting at 5, the error shows about 4 seconds later.
        if (activity.status == 1) {
            activity.status = 0;
            activity.handler.removeCallbacks(activity.resetRunnable);
            // restart the Bluetooth adapter: disable is asynchronous, so enable waits for STATE_OFF
            if (activity.bluetoothAdapter.disable()) {
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF)
                            activity.bluetoothAdapter.enable();
                        else
                            activity.handler.postDelayed(this, 100);
                    }
                });
            }
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();

            new AlertDialog.Builder(activity)
                    .setTitle("Error")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage("Connect Error")
                    .setPositiveButton("OK", new ConnectErrorDismissListener(this)
                    )
                    .show();
        }

        if (activity.status != 0) {
            activity.status--;
            activity.handler.removeCallbacks(activity.resetRunnable);
            activity.handler.postDelayed(activity.resetRunnable, 1000);
        }
    }

   }
