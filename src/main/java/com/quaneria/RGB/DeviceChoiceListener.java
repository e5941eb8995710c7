package com.quaneria.RGB;

import android.content.DialogInterface;

class DeviceChoiceListener implements DialogInterface.OnClickListener {
    final SearchView searchView;

    DeviceChoiceListener(SearchView view) {
        this.searchView = view;
    }

    /**
     * Item 0 renames and item 1 deletes the light at pendingIndex. Other indexes do nothing.
     */
    public void onClick(DialogInterface dialog, int which) {
        if(which == 0) {
            this.searchView.showRenameDialog(this.searchView.pendingIndex.intValue());
        } else if(which == 1) {
            this.searchView.deleteLight(this.searchView.pendingIndex);
        }

    }
}
