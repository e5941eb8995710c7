/*
 * Clears scanning, stops the scan with the shared callback, and asks the activity to rebuild its
 * options menu.
 */
package com.quaneria.RGB;

class StopScanRunnable implements Runnable {
    final SearchView searchView;

    StopScanRunnable(SearchView view) {
        this.searchView = view;
    }

    public void run() {
        this.searchView.scanning = false;
        this.searchView.bluetoothAdapter.stopLeScan(this.searchView.leScanCallback);
        this.searchView.invalidateOptionsMenu();
    }
}
