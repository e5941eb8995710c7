package com.quaneria.RGB;

import android.util.Log;

class ConnectCountdownRunnable implements Runnable {
    final SearchView searchView;

    ConnectCountdownRunnable(SearchView view) {
        this.searchView = view;
    }

    /**
     * Runs once a second while connectCount is nonzero. Starting from N, the run at about N
     * seconds finds the count at 1.
     */
    public void run() {
        Log.i(this.searchView.logTag, "2broadcastUUUUate");
        // At count 1 the attempt ends. The scan stops, the count is zeroed so the decrement below
        // is skipped, and pending ticks are cancelled.
        if(this.searchView.connectCount == 1 && !this.searchView.isFinishing()) {
            if(this.searchView.scanning) {
                this.searchView.bluetoothAdapter.stopLeScan(this.searchView.leScanCallback);
                this.searchView.scanning = false;
            }

            this.searchView.connectCount = 0;
            this.searchView.mainHandler.removeCallbacks(this.searchView.connectCountdownRunnable);
            Log.e(this.searchView.logTag, "6yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");
            if(this.searchView.connected) {
                this.searchView.connected = false;
                Log.e(this.searchView.logTag, "66666666666666666666666666666666666666");
            }

            this.searchView.lookingForLight = 0;
            // No null check here; the tap that started the countdown always sets progressDialog first.
            this.searchView.progressDialog.dismiss();
        }

        // Count down once per second while a connection attempt is pending
        if(this.searchView.connectCount != 0) {
            --this.searchView.connectCount;
            // Removing first keeps at most one pending tick.
            this.searchView.mainHandler.removeCallbacks(this.searchView.connectCountdownRunnable);
            this.searchView.mainHandler.postDelayed(this.searchView.connectCountdownRunnable, 1000L);
        }

    }
}
