package com.quaneria.RGB;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class LightNameDialogListener implements DialogInterface.OnClickListener {
    final SearchView searchView;

    LightNameDialogListener(SearchView view) {
        this.searchView = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        // An empty name only shows an error dialog and stores nothing.
        if(this.searchView.nameEdit.getText().toString().equals("")) {
            (new AlertDialog.Builder(this.searchView)).setTitle("ERROR:").setIcon(android.R.drawable.ic_dialog_info).setMessage("Light Name Error").setPositiveButton("OK", null).show();
        } else {
            SharedPreferences.Editor editor = this.searchView.prefs.edit();
            // The key is LightName plus selectedPosition, for example LightName3. The adapter refresh
            // after commit makes the list show the new name.
            editor.putString("LightName" + this.searchView.selectedPosition, this.searchView.nameEdit.getText().toString());
            editor.commit();
            this.searchView.lightAdapter.notifyDataSetChanged();
        }

    }
}
