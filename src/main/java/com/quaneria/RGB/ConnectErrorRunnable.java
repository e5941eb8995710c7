package com.quaneria.RGB;

import android.app.AlertDialog;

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
            // restart the Bluetooth adapter
            activity.bluetoothAdapter.disable();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            activity.bluetoothAdapter.enable();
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
