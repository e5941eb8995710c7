package com.quaneria.RGB;

import android.app.ProgressDialog;
import android.view.View;

class LightItemClickListener implements View.OnClickListener {
    final SearchView searchView;

    LightItemClickListener(SearchView view) {
        this.searchView = view;
    }

    public void onClick(View view) {
        // Ignored while a countdown is running (connectCount nonzero). The view tag holds the
        // list position as text.
        if(R.id.tv_coating == view.getId() && this.searchView.connectCount == 0) {
            // A tag that is not numeric throws here.
            Integer position = Integer.parseInt(view.getTag().toString());
            this.searchView.selectedPosition = position;
            if(!this.searchView.lightAdapter.isEmpty()) {
                String address = this.searchView.lightAdapter.getAddress(position.intValue());
                if(address != null) {
                    this.searchView.selectedAddress = address;
                    // The countdown starts at findCountdownStart. At 15, with 1 s ticks, the
                    // attempt ends after about 15 s.
                    this.searchView.connectCount = this.searchView.findCountdownStart;
                    this.searchView.lookingForLight = 1;
                    if(this.searchView.scanning) {
                        this.searchView.bluetoothAdapter.stopLeScan(this.searchView.leScanCallback);
                        this.searchView.scanning = false;
                    }

                    // Drops the current link before scanning again, so the chosen address can be
                    // found and connected.
                    this.searchView.connected = false;
                    this.searchView.leService.disconnect();
                    this.searchView.leService.close();
                    // Sets the flag, then scans. Because lookingForLight is 1, finds go to
                    // connectDevice.
                    this.searchView.scanning = true;
                    this.searchView.bluetoothAdapter.startLeScan(this.searchView.leScanCallback);
                    this.searchView.progressDialog = ProgressDialog.show(this.searchView, null, "Connection......", true, true);
                    this.searchView.progressDialog.setCanceledOnTouchOutside(false);
                    this.searchView.connectCount = this.searchView.findCountdownStart;
                    this.searchView.mainHandler.postDelayed(this.searchView.connectCountdownRunnable, 1000L);
                }
            }
        }

    }
}
