/*
 * Click listener for two buttons on searchView. Scan starts a timed search, and back leaves the
 * screen.
 */
package com.quaneria.RGB;

import android.app.ProgressDialog;
import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchView searchView;

    SearchButtonClickListener(SearchView view) {
        this.searchView = view;
    }

    public void onClick(View view) {
        // Scan button: resets scanTimedOut, runs scanTimeoutRunnable 3 s later, shows a progress
        // dialog, and starts scanning.
        if(R.id.imagebutton_scan == view.getId()) {
            this.searchView.scanTimedOut = 0;
            // Each tap posts its own timeout run, 3 s after that tap.
            this.searchView.mainHandler.postDelayed(this.searchView.scanTimeoutRunnable, 3000L);
            this.searchView.progressDialog = ProgressDialog.show(this.searchView, null, "Searching......", true, true);
            this.searchView.progressDialog.setCanceledOnTouchOutside(false);
            this.searchView.setScanning(true);
        } else if(R.id.imagebutton_back == view.getId()) {
            // Back finishes the screen and plays a slide animation as it leaves.
            this.searchView.finish();
            this.searchView.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }

    }
}
