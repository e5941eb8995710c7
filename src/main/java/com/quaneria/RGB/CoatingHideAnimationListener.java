/*
 * Follows the animation that slides the coating off a row of SlideCutListView. At start it marks
 * the animation as running and clears sliding. At the end it hides the coating and makes the
 * functions text clickable with a FunctionClickListener that deletes the slid row.
 */
package com.quaneria.RGB;

import android.view.View;
import android.view.animation.Animation;

class CoatingHideAnimationListener implements Animation.AnimationListener
{
	final SlideCutListView listView;
	
	CoatingHideAnimationListener(SlideCutListView l)
	{
		listView = l;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		
		listView.animationFinished = true;
		// itemView is static, so this acts on whichever row SlideCutListView last stored there.
		SlideCutListView.itemView.findViewById(R.id.tv_coating).setVisibility(View.GONE);

		SlideCutListView.itemView.findViewById(R.id.tv_functions).setClickable(true);

		SlideCutListView.itemView.findViewById(R.id.tv_functions).setOnClickListener(new FunctionClickListener(this));
				
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		
	}

	@Override
	public void onAnimationStart(Animation animation) 
	{
		
		listView.animationFinished = false;
		
		SlideCutListView.sliding = false;
		
		
	}

}
