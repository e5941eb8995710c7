/*
 * One click listener serves two views of the scan screen. The help text opens ImageActivity and
 * closes this screen, and the scan button opens SearchView with a slide transition.
 */
package com.quaneria.RGB;

import android.content.Intent;
import android.view.View;

class HelpScanClickListener  implements View.OnClickListener  {

    final DeviceScanActivity activity;

    HelpScanClickListener(DeviceScanActivity deviceScanActivity) {
        this.activity = deviceScanActivity;
    }

    @Override
    public void onClick(View v) {
        if (R.id.textviewhelp == v.getId()) {
            Intent intent = new Intent(activity,
                    ImageActivity.class);
            activity.startActivity(intent);
            activity.finish();

        } else if (R.id.imagebutton_scan == v.getId()) {

            //scan
            Intent intent = new Intent(activity,
                    SearchView.class);
            // The running LE scan is stopped first, so leScanCallback gets no results while
            // SearchView is in front.
            if (activity.scanning) {
                activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
                activity.scanning = false;
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_left_out,
                    R.anim.slide_right_in);

        }

    }

}
