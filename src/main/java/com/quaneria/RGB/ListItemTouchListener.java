package com.quaneria.RGB;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Records on the SearchView which row was last released. Returning false leaves the touch to the
 * EditText for normal focus and editing. A long press also records the row and shows the
 * select dialog.
 */
class ListItemTouchListener implements View.OnTouchListener, View.OnLongClickListener
{
	final DeviceListAdapter adapter;
	private final int position;
	
	ListItemTouchListener(DeviceListAdapter d,int p)
	{
		adapter = d;
		position = p;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(MotionEvent.ACTION_UP == event.getAction())
		{
			adapter.searchView.pendingIndex = position;
			Log.e("eeeeeeeet touch","touch"+position);
		}	
		
		return false;
	}
	@Override
	public boolean onLongClick(View v)
	{
		adapter.searchView.pendingIndex = position;
		SearchView.selectDialog.show();
		return true;
	}

}
