/*
 * Saves a light's name as it is typed. After each edit the whole text is written to
 * searchView.prefs under LightName plus the EditText's tag, for example LightName2 for tag 2.
 */
package com.quaneria.RGB;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

class LightNameTextWatcher implements TextWatcher {
    final SearchView searchView;
    private EditText editText;

    public LightNameTextWatcher(SearchView view, EditText editText) {
        this.searchView = view;
        this.editText = editText;
        Log.e("eeeeeeeeStart", "CustomTextWatcher");
    }

    public void afterTextChanged(Editable editable) {
        String text = this.editText.getText().toString();
        Log.e("eeeeeeeeChange", text + this.editText.getTag());
        SharedPreferences.Editor editor = this.searchView.prefs.edit();
        // A null tag gives the key LightNamenull.
        editor.putString("LightName" + this.editText.getTag(), text);
        // commit writes synchronously, so each keystroke is stored at once.
        editor.commit();
    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        Log.e("eeeeeeeeStart", "g");
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
