package com.quaneria.RGB;

import android.app.ProgressDialog;

class SearchStartRunnable implements Runnable {
    final SearchView searchView;

    SearchStartRunnable(SearchView view) {
        this.searchView = view;
    }

    /**
     * Same steps as the scan button: reset scanTimedOut, run scanTimeoutRunnable 3 s later, show a
     * cancelable progress dialog, and start scanning.
     */
    public void run() {
        this.searchView.scanTimedOut = 0;
        this.searchView.mainHandler.postDelayed(this.searchView.scanTimeoutRunnable, 3000L);
        this.searchView.progressDialog = ProgressDialog.show(this.searchView, null, "Searching......", true, true);
        this.searchView.progressDialog.setCanceledOnTouchOutside(false);
        this.searchView.setScanning(true);
    }
}
