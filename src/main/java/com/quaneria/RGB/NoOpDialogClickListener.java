/*
 * Dialog click listener whose onClick does nothing; a standard AlertDialog button still dismisses
 * the dialog on its own.
 */
package com.quaneria.RGB;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final DeviceScanActivity activity;

    NoOpDialogClickListener(DeviceScanActivity deviceScanActivity) {
        this.activity = deviceScanActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
