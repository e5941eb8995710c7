/*
 * Does nothing on click; LightControlActivity gives it to its on, off and yellow buttons.
 */
package com.quaneria.RGB;

import android.view.View;

class EmptyClickListener implements View.OnClickListener 
{
	final LightControlActivity activity;
	EmptyClickListener(LightControlActivity a)
	{
		activity = a;
	}
	@Override
	public void onClick(View v) 
	{
	}

}
