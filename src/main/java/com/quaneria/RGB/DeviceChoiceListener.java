package com.quaneria.RGB;

import android.content.DialogInterface;

class DeviceChoiceListener implements DialogInterface.OnClickListener {
    final SearchView searchView;

    DeviceChoiceListener(SearchView view) {
        this.searchView = view;
    }

    /**
     * Item 0 deletes the light at instance and item 1 calls getWhiteLight. Other indexes do
     * nothing.
     */
    public void onClick(DialogInterface dialog, int which) {
        if(which == 0) {
            this.searchView.deleteLight(this.searchView.instance.intValue());
        } else if(which == 1) {
            this.searchView.getWhiteLight(this.searchView.instance);
        }

    }
}
