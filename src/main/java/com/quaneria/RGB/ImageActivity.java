package com.quaneria.RGB;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.Timer;

/**
 * Guide pages: an endless gallery of the guide images that moves on by itself (PositionReportTask
 * on a Timer reports the page to handler) until a touch pauses it, with a page indicator.
 */
public class ImageActivity extends Activity implements Handler.Callback, AdapterView.OnItemSelectedListener {

	GuideGallery gallery;
	/** Message 1 carries "pos", the page to move on to. */
	Handler handler = new Handler(this);
	int nextPosition = 0;
	/** Set while the user touches the gallery; paging waits. */
	volatile boolean stopped = false;
	private LinearLayout pointLayout;
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_activity);
		pointLayout = (LinearLayout) findViewById(R.id.point_layout);
		gallery = (GuideGallery) findViewById(R.id.guide_gallery);
		gallery.setAdapter(new ImageGalleryAdapter(this));
		gallery.setOnItemClickListener(new ImageItemClickListener(this));
		gallery.setOnItemSelectedListener(this);
		findViewById(R.id.button_start).setOnClickListener(new ImageToScanClickListener(this));
		timer = new Timer();
		timer.scheduleAtFixedRate(new PositionReportTask(this), 3000, 3000);
	}

	/** Marks the indicator of page index. */
	public void selectPoint(int index) {
		for (int i = 0; i < pointLayout.getChildCount(); i++) {
			pointLayout.getChildAt(i).setBackgroundColor(i == index ? Color.WHITE : Color.GRAY);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1 && !stopped) {
			gallery.setSelection(msg.getData().getInt("pos"));
		}
		return true;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		selectPoint(position % ImageGalleryAdapter.images.length);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		gallery.cancelReset();
	}
}
