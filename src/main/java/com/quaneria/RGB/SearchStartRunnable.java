package com.quaneria.RGB;

import android.app.ProgressDialog;

class SearchStartRunnable implements Runnable {
    final SearchView searchView;

    SearchStartRunnable(SearchView view) {
        this.searchView = view;
    }

    /**
     * Same steps as the scan button: reset controlLightTwo, run sleepSeconds 3 s later, show a
     * cancelable progress dialog, and start scanning.
     */
    public void run() {
        this.searchView.controlLightTwo = 0;
        this.searchView.scanning.postDelayed(this.searchView.sleepSeconds, 3000L);
        this.searchView.dialog = ProgressDialog.show(this.searchView, null, "Searching......", true, true);
        this.searchView.dialog.setCanceledOnTouchOutside(false);
        this.searchView.setScanning(true);
    }
}
