package com.quaneria.RGB;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;

/**
 * The guide pages' gallery. A touch pauses the automatic paging of imageActivity, and
 * GuideGalleryResetTask resumes it a little later.
 */
public class GuideGallery extends Gallery {

	ImageActivity imageActivity;
	private Timer resetTimer = null;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof ImageActivity) {
			imageActivity = (ImageActivity) context;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		imageActivity.stopped = true;
		cancelReset();
		resetTimer = new Timer();
		resetTimer.schedule(new GuideGalleryResetTask(this), 5000);
		return super.onTouchEvent(event);
	}

	void cancelReset() {
		if (resetTimer != null) {
			resetTimer.cancel();
			resetTimer = null;
		}
	}
}
