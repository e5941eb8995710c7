/*
 * Deletes the row that SlideCutListView has slid open; slidePosition is read at click time, not
 * when the listener is attached.
 */
package com.quaneria.RGB;

import android.view.View;

class FunctionClickListener implements View.OnClickListener
{
	final CoatingHideAnimationListener parent;
	
	FunctionClickListener(CoatingHideAnimationListener p)
	{
		parent = p;
	}

	@Override
	public void onClick(View v)
	{

		parent.listView.deleteListener.deleteItem(parent.listView.slidePosition);

	}
}
