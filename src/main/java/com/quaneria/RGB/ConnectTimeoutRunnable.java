/*
 * Runs on uiHandler once per second and lowers DeviceScanActivity.controlState on each tick. At 1
 * it stops scanning, clears the connection flags, dismisses the progress dialog and shows an
 * error. The chain ends once the count is 0, because nothing posts the task again.
 */
package com.quaneria.RGB;

import android.app.AlertDialog;
import android.util.Log;

/**
 * Per-second connection countdown for the scan screen. ListItemClickListener arms it with
 * controlState = findCountdownStart. When the count reaches 1 with the activity still open,
 * the attempt is abandoned.
 */
class ConnectTimeoutRunnable  implements Runnable  {

    final DeviceScanActivity activity;

    ConnectTimeoutRunnable(DeviceScanActivity deviceScanActivity) {
        this.activity = deviceScanActivity;
    }

    @Override
    public void run()
    {
        Log.i(activity.tag, "2broadcastUUUUate");
        if (activity.controlState == 1 && !activity.isFinishing()) {
            if (activity.scanning) {
                activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
                activity.scanning = false;

            }
            // Zeroing here makes the decrement block below skip, so no further tick is posted.
            activity.controlState = 0;

            activity.uiHandler.removeCallbacks(activity.connectTimeoutTask);

            Log.e(activity.tag, "6yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");
            if (activity.connected) {
                activity.connected = false;
                Log.e(activity.tag, "66666666666666666666666666666666666666");
            }

            // lookingForLight 0 makes DeviceNameMatchRunnable ignore later scan results.
            activity.lookingForLight = 0;
            activity.progressDialog.dismiss();
            //不连接蓝牙
            new AlertDialog.Builder(activity)
                    .setTitle("Error:")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage("Unable to Connect.  Check power to bulb.")
                    .setPositiveButton("OK", null).show();

        }

        // Starting at 5, the ticks at 1 s to 4 s lower it to 1, and the tick at 5 s reports the
        // failure. If the activity is finishing when the count is 1, this drops it to 0, and one
        // idle tick follows.
        if (activity.controlState != 0) {
            activity.controlState--;
            activity.uiHandler.removeCallbacks(activity.connectTimeoutTask);
            activity.uiHandler.postDelayed(activity.connectTimeoutTask, 1000);
        }

    }
}
