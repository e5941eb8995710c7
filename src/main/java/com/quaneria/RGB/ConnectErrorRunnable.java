package com.quaneria.RGB;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;

/**
 * Countdown tick for a connection attempt. Each run lowers activity.connectCount by one and posts
 * connectErrorRunnable again one second later. The error path runs once connectCount reaches 1.
 */
class ConnectErrorRunnable implements Runnable {
    final LightControlActivity activity;

    ConnectErrorRunnable(LightControlActivity lightControlActivity) {
        activity = lightControlActivity;
    }

    @Override
    public void run() {
        System.out.println("Runnalbe ---> " + Thread.currentThread().getId());
        // A count of 1 is the last tick. It is set to 0 here so the rescheduling block below is
        // skipped. For example, starting at 5, the error shows about 4 seconds later.
        if (activity.connectCount == 1) {
            activity.connectCount = 0;
            activity.handler.removeCallbacks(activity.connectErrorRunnable);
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

        if (activity.connectCount != 0) {
            activity.connectCount--;
            activity.handler.removeCallbacks(activity.connectErrorRunnable);
            activity.handler.postDelayed(activity.connectErrorRunnable, 1000);
        }
    }

   }
