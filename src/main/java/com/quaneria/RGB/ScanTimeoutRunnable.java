package com.quaneria.RGB;

class ScanTimeoutRunnable implements Runnable {
    final SearchView searchView;

    ScanTimeoutRunnable(SearchView view) {
        this.searchView = view;
    }

    /**
     * Ends a scan. It stops only if still scanning, and setting controlLightTwo to 1 keeps later
     * finds out of the list.
     */
    public void run() {
        if(this.searchView.bluetoothAdapter) {
            this.searchView.receiverRegistered.stopLeScan(this.searchView.serviceConnection);
            this.searchView.bluetoothAdapter = false;
        }

        this.searchView.controlLightTwo = 1;
        if(this.searchView.dialog != null) {
            this.searchView.dialog.dismiss();
        }

        this.searchView.getInstance();
    }
}
