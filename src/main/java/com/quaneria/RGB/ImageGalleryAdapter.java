/*
 * Feeds a Gallery an endless row of the drawables in images, repeating them by position modulo the
 * array length. getView reuses or inflates an item view, sets the image, and tells ImageActivity
 * which index is showing. A GalleryHandler built on this adapter refreshes it on request.
 */
package com.quaneria.RGB;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {
    ImageView imageView;
    public static Integer[] images = new Integer[]{R.drawable.one, R.drawable.two};
    private String[] urls = new String[]{"http://www.eee.net/", "http://www.3ee.net/", "http://www.3eee.net/", "http://www.eeee.net/"};
    private Context context;
    private List items = Arrays.asList(images);
    private Handler handler = new GalleryHandler(this);

    public ImageGalleryAdapter(Context context) {
        this.context = context;
    }

    // Effectively endless so the gallery can scroll in a loop
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // With two images, position 5 gives index 1, the second drawable.
        return this.items.get(position % images.length);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Inflated only when no view is recycled, wrapping its content in both directions.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item, null);
            convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
                    Gallery.LayoutParams.WRAP_CONTENT));
            // The tag is the images array, not a position.
            convertView.setTag(images);
        }

        this.imageView = (ImageView)convertView.findViewById(R.id.gallery_image);
        // With position 4 and two images, index 0 is shown. The same index is then passed to
        // selectPoint, which needs the context to be an ImageActivity.
        this.imageView.setImageResource(images[position % images.length]);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ((ImageActivity)this.context).selectPoint(position % images.length);
        return convertView;
    }
}
