/*
 * A list that lets a row be swiped sideways. dispatchTouchEvent follows each gesture from down to
 * up and marks it as a slide once horizontal travel is larger than both the touch slop and the
 * vertical travel. On release it cancels the list's own handling and passes the row under the down
 * point to slide. slide runs a 200 ms translate on that row's tv_coating, either leftwards to
 * uncover the row or back into place. It records the row in static fields that the animation
 * listeners also use. A second row cannot be slid away while itemSlid is true.
 */
package com.quaneria.RGB;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

/**
 * SearchView's list. A row slid sideways moves its tv_coating away, baring tv_functions as its
 * delete button (CoatingHideAnimationListener); sliding it back restores the coating
 * (CoatingShowAnimationListener).
 */
public class SlideCutListView extends ListView {

	/** The row whose coating is slid away, if any. */
	static View currentItem = null;
	/**
	 * True from the start of a left slide until a slide back begins, so a left slide on another
	 * row is ignored meanwhile.
	 */
	static boolean itemSlid = false;
	/**
	 * The row that was slid away; a right slide restores a row only when it lands on this same
	 * row.
	 */
	static View slideItemView = null;
	/** The row the running animation acts on. */
	static View itemView = null;
	/**
	 * Set by a qualifying move, and cleared on each down and at the start of slide.
	 */
	static boolean sliding = false;
	/**
	 * Set when a row is slid away; nothing in this class clears it.
	 */
	static boolean functionsShown = false;

	/**
	 * While false, a release ends the gesture through the normal list path instead of starting
	 * another slide.
	 */
	boolean animationFinished = true;
	ItemDeleteListener deleteListener;
	/**
	 * Adapter position of the row last slid away; INVALID_POSITION until the first slide.
	 */
	int slidePosition = INVALID_POSITION;
	private int downX, downY;
	/**
	 * The device's touch slop in pixels, scaled for screen density.
	 */
	private final int touchSlop;

	public SlideCutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRemoveListener(ItemDeleteListener listener) {
		deleteListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			sliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) event.getX() - downX;
			// With a slop of 16 px, moving 150 px left and 3 px down counts as a slide, while
			// moving 10 px left does not.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs((int) event.getY() - downY)) {
				sliding = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (sliding && animationFinished) {
				// The list receives a cancel instead of an up, so the row's pending press or long
				// press never turns into a click.
				event.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(event);
				// The row comes from the down point because the finger may have left that row. The
				// direction comes from the release: a release left of the down point means slide
				// away.
				slide(pointToPosition(downX, downY), (int) event.getX() < downX);
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/** Slides the coating of row position away (toLeft) or back. */
	private void slide(int position, boolean toLeft) {
		sliding = false;
		if (position == INVALID_POSITION) {
			return;
		}
		// getChildAt counts only attached rows. For example, position 7 with first visible
		// position 5 is child 2.
		View row = getChildAt(position - getFirstVisiblePosition());
		View coating = row.findViewById(R.id.tv_coating);
		if (toLeft && !itemSlid) {
			slidePosition = position;
			itemView = row;
			slideItemView = row;
			currentItem = row;
			itemSlid = true;
			functionsShown = true;
			// Moves the coating its full width to the left, off the row.
			TranslateAnimation animation = new TranslateAnimation(0, -coating.getWidth(), 0, 0);
			animation.setDuration(200);
			animation.setAnimationListener(new CoatingHideAnimationListener(this));
			coating.startAnimation(animation);
		} else if (!toLeft && itemSlid && row == slideItemView) {
			itemView = row;
			itemSlid = false;
			currentItem = null;
			// tv_functions stops taking clicks before the coating covers it again.
			row.findViewById(R.id.tv_functions).setClickable(false);
			// The coating is made visible first, because it is GONE once slid away, and then it
			// animates in from -width to 0.
			coating.setVisibility(View.VISIBLE);
			TranslateAnimation animation = new TranslateAnimation(-coating.getWidth(), 0, 0, 0);
			animation.setDuration(200);
			animation.setAnimationListener(new CoatingShowAnimationListener(this));
			coating.startAnimation(animation);
		}
	}
}
