/*
 * Consumes every child click of an expandable list without acting on it; returning true marks the
 * click as handled.
 */
package com.quaneria.RGB;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener 
{
	final LightControlActivity activity;
	ChildClickListener(LightControlActivity a)
	{
		activity = a;
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id)
	{  
	  return true;
	}

}
