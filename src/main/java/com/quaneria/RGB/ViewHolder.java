/*
 * Caches one row's views so DeviceListAdapter skips findViewById when it reuses a row.
 */
package com.quaneria.RGB;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 列表项的ViewHolder
 * 
 */
class ViewHolder {
	
    public EditText editText;
    
    public TextView coatingText;
    
    public TextView functionsText;
    
}
