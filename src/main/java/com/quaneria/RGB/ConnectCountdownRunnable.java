package com.quaneria.RGB;

import android.util.Log;

class ConnectCountdownRunnable implements Runnable {
    final SearchView searchView;

    ConnectCountdownRunnable(SearchView view) {
        this.searchView = view;
    }

    /**
     * Runs once a second while savedLightCount is nonzero. Starting from N, the run at about N
     * seconds finds the count at 1.
     */
    public void run() {
        Log.i(this.searchView.scanButton, "2broadcastUUUUate");
        // At count 1 the attempt ends. The scan stops, the count is zeroed so the decrement below
        // is skipped, and pending ticks are cancelled.
        if(this.searchView.savedLightCount == 1 && !this.searchView.isFinishing()) {
            if(this.searchView.bluetoothAdapter) {
                this.searchView.receiverRegistered.stopLeScan(this.searchView.serviceConnection);
                this.searchView.bluetoothAdapter = false;
            }

            this.searchView.savedLightCount = 0;
            this.searchView.scanning.removeCallbacks(this.searchView.uiHandler);
            Log.e(this.searchView.scanButton, "6yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");
            if(this.searchView.listAdapter) {
                this.searchView.listAdapter = false;
                Log.e(this.searchView.scanButton, "66666666666666666666666666666666666666");

                try {
                    // Blocks the thread running this for 3 s, only after a live link was cleared.
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            this.searchView.colorIndex = 0;
            // No null check here; the tap that started the countdown always sets dialog first.
            this.searchView.dialog.dismiss();
        }

        // Count down once per second while a connection attempt is pending
        if(this.searchView.savedLightCount != 0) {
            --this.searchView.savedLightCount;
            // Removing first keeps at most one pending tick.
            this.searchView.scanning.removeCallbacks(this.searchView.uiHandler);
            this.searchView.scanning.postDelayed(this.searchView.uiHandler, 1000L);
        }

    }
}
