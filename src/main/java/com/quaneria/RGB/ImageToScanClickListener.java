/*
 * Click listener that opens DeviceScanActivity and finishes ImageActivity, so back does not return
 * to the image screen.
 */
package com.quaneria.RGB;

import android.content.Intent;
import android.view.View;

class ImageToScanClickListener implements View.OnClickListener {
    final ImageActivity activity ;

    ImageToScanClickListener(ImageActivity imageActivity) {
        activity  = imageActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity , DeviceScanActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
