package com.quaneria.RGB;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher: shows the start page for a moment, then AppstartLauncher opens the guide pages.
 */
public class Appstart extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appstart);
		new Handler().postDelayed(new AppstartLauncher(this), 2000);
	}
}
