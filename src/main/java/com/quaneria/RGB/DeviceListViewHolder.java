/*
 * Caches one row's name view and two buttons, so ScanActivityListAdapter.getView skips repeated
 * lookups.
 */
package com.quaneria.RGB;

import android.widget.ImageButton;
import android.widget.TextView;

// ViewHolder pattern implementation.
class DeviceListViewHolder {
    TextView nameView;
    ImageButton lightButton;
    ImageButton editButton;

}
