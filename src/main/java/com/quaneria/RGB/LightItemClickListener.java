package com.quaneria.RGB;

import android.app.ProgressDialog;
import android.view.View;

class LightItemClickListener implements View.OnClickListener {
    final SearchView searchView;

    LightItemClickListener(SearchView view) {
        this.searchView = view;
    }

    public void onClick(View view) {
        // Ignored while a countdown is running (savedLightCount nonzero). The view tag holds the
        // list position as text.
        if(R.id.tv_coating == view.getId() && this.searchView.savedLightCount == 0) {
            // A tag that is not numeric throws here.
            Integer position = Integer.parseInt(view.getTag().toString());
            this.searchView.selectedPosition = position;
            if(!this.searchView.selectedName.isEmpty()) {
                String address = this.searchView.selectedName.getAddress(position.intValue());
                if(address != null) {
                    this.searchView.controlState = address;
                    // The countdown starts at tag. With a tag of 10 and 1 s ticks, the attempt
                    // ends after about 10 s.
                    this.searchView.savedLightCount = this.searchView.tag;
                    this.searchView.colorIndex = 1;
                    if(this.searchView.bluetoothAdapter) {
                        this.searchView.receiverRegistered.stopLeScan(this.searchView.serviceConnection);
                        this.searchView.bluetoothAdapter = false;
                    }

                    // Drops the current link before scanning again, so the chosen address can be
                    // found and connected.
                    this.searchView.listAdapter = false;
                    this.searchView.deviceTask.disconnect();
                    this.searchView.deviceTask.close();
                    // Sets the flag, then scans. Because colorIndex is 1, finds go to
                    // handleFoundDevice.
                    this.searchView.bluetoothAdapter = true;
                    this.searchView.receiverRegistered.startLeScan(this.searchView.serviceConnection);
                    this.searchView.dialog = ProgressDialog.show(this.searchView, null, "Connection......", true, true);
                    this.searchView.dialog.setCanceledOnTouchOutside(false);
                    this.searchView.savedLightCount = this.searchView.tag;
                    this.searchView.scanning.postDelayed(this.searchView.uiHandler, 1000L);
                }
            }
        }

    }
}
