/*
 * Saves the text typed in nameEditText as the name of the light at renameIndex, or shows an error
 * dialog when the field is empty.
 */
package com.quaneria.RGB;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

//保存按钮单击事件监听器
class LightNameSaveListener implements DialogInterface.OnClickListener {
    final DeviceScanActivity activity;

    LightNameSaveListener(DeviceScanActivity deviceScanActivity) {
        this.activity = deviceScanActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only an exactly empty string is rejected; a name made of spaces is saved as typed.
        if (activity.nameEditText.getText().toString().equals("")) {
            new AlertDialog.Builder(activity)
                    .setTitle("ERROR:")
                    .setIcon(
                            android.R.drawable.ic_dialog_info)
                    .setMessage("Light Name Error")
                    .setPositiveButton("OK",
                            null)
                    .show();
        } else {
                    /*
                     * save light name into preference
					 */
            SharedPreferences.Editor editor = activity.prefs.edit();
            // The key joins the prefix and the index, so renameIndex 3 is stored under LightName3.
            editor.putString("LightName" + activity.renameIndex, activity.nameEditText
                    .getText().toString());
            editor.commit();

            // Asks the list to redraw its rows after the write.
            activity.listAdapter.notifyDataSetChanged();
        }
    }
}
