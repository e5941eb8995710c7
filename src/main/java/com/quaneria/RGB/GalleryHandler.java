/*
 * Handler that makes the gallery adapter redraw. A message with what 0 calls notifyDataSetChanged,
 * and any other code reaches only the base handler.
 */
package com.quaneria.RGB;

import android.os.Handler;
import android.os.Message;

class GalleryHandler extends Handler {
    final ImageGalleryAdapter gallery;

    GalleryHandler(ImageGalleryAdapter adapter) {
        this.gallery = adapter;
    }

    public void handleMessage(Message message) {
        // Any exception, including one from the refresh, is swallowed.
        try {
            switch(message.what) {
                case 0:
                    this.gallery.notifyDataSetChanged();
                    break;
                default:
            }

            super.handleMessage(message);
        } catch (Exception e) {
        }

    }
}
