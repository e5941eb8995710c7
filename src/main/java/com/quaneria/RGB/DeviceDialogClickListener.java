/*
 * Handles the item list of a device dialog: item 0 opens renaming and item 1 deletes the light,
 * each for the row held in activity.selectedPosition.
 */
package com.quaneria.RGB;

import android.content.DialogInterface;

class DeviceDialogClickListener  implements DialogInterface.OnClickListener   {
    final DeviceScanActivity activity;

    DeviceDialogClickListener(DeviceScanActivity deviceScanActivity) {
        this.activity = deviceScanActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice) {

        // Any other index does nothing.
        if (choice == 0) {
            activity.showRenameDialog(activity.selectedPosition);
        } else if (choice == 1) {
            activity.deleteLight(activity.selectedPosition);
        }
    }
}
