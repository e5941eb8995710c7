/*
 * Dialog click listener that does nothing on any button, and keeps a searchView it never reads.
 */
package com.quaneria.RGB;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final SearchView searchView;

    EmptyDialogListener(SearchView view) {
        this.searchView = view;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
