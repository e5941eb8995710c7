package com.quaneria.RGB;

class ScanTimeoutRunnable implements Runnable {
    final SearchView searchView;

    ScanTimeoutRunnable(SearchView view) {
        this.searchView = view;
    }

    /**
     * Ends a scan. It stops only if still scanning, and setting scanTimedOut to 1 keeps later
     * finds out of the list.
     */
    public void run() {
        if(this.searchView.scanning) {
            this.searchView.bluetoothAdapter.stopLeScan(this.searchView.leScanCallback);
            this.searchView.scanning = false;
        }

        this.searchView.scanTimedOut = 1;
        if(this.searchView.progressDialog != null) {
            this.searchView.progressDialog.dismiss();
        }

        this.searchView.loadLightList();
    }
}
