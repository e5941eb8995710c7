/*
 * Counterpart for the animation that brings the coating back. While it runs, animationFinished is
 * false and sliding is cleared; at the end the coating on the static itemView is visible again and
 * functionsShown is false.
 */
package com.quaneria.RGB;

import android.view.View;
import android.view.animation.Animation;

class CoatingShowAnimationListener implements Animation.AnimationListener
{
	final SlideCutListView listView;
	
	CoatingShowAnimationListener(SlideCutListView l)
	{
		listView = l;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		SlideCutListView.functionsShown = false;
		listView.animationFinished = true;
			
		SlideCutListView.itemView.findViewById(R.id.tv_coating).setVisibility(View.VISIBLE);
			
				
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
