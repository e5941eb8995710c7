/*
 * Item click listener for ImageActivity that prints the tapped position and returns; the switch
 * has only a default, so no position has an action.
 */
package com.quaneria.RGB;

import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final ImageActivity activity ;

    ImageItemClickListener(ImageActivity imageActivity) {
        activity  = imageActivity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        System.out.println(position + "arg2");
        switch(position) {
            default:
                return;
        }
    }
}
