package com.quaneria.RGB;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * LightControlActivity's receiver: mode is 1 while the light is connected, 0 otherwise. A
 * connection ends the connect countdown.
 */
class LightGattUpdateReceiver extends BroadcastReceiver {
	final LightControlActivity activity;

	LightGattUpdateReceiver(LightControlActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
			activity.mode = 1;
			activity.connectCount = 0;
			activity.handler.removeCallbacks(activity.connectErrorRunnable);
		} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
			activity.mode = 0;
		}
	}
}
