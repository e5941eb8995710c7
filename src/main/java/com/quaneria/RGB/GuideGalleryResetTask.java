/*
 * Timer task that sets imageActivity.stopped back to false on the gallery's activity, then cancels
 * itself so it never runs again.
 */
package com.quaneria.RGB;

import java.util.TimerTask;

class GuideGalleryResetTask extends TimerTask {

    final GuideGallery gallery;

    GuideGalleryResetTask(GuideGallery guideGallery) {
        this.gallery = guideGallery;
    }

	@Override
	public void run() {
		gallery.imageActivity.stopped = false;
		cancel();
	}

   }
