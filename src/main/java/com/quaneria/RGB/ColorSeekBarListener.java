/*
 * Brightness slider handler for LightControlActivity. Every progress change stores the value in
 * activity.brightness and, only while mode is 1, immediately writes a frame with the current red,
 * green and blue. Nothing throttles this, so each event while dragging produces a write.
 */
package com.quaneria.RGB;

import android.util.Log;
import android.widget.SeekBar;

class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final LightControlActivity activity;
	ColorSeekBarListener(LightControlActivity a)
	{
		activity = a;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
	
		Log.v(LightControlActivity.TAG, "getProgress " + progress);

		activity.brightness = (byte) progress;

		byte[] orderData = new byte[9];
		orderData[0] = 'X';
		orderData[1] = (byte) 1;
		orderData[2] = 0x3;
		orderData[3] = 0x1;
		orderData[4] = (byte) progress;
		orderData[5] = (byte) 0;
		orderData[6] = activity.red;
		orderData[7] = activity.green;
		orderData[8] = activity.blue;

		if (activity.mode == 1) {

			activity.bluetoothService.writeCustomCharacteristic(orderData);

		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		Log.v(LightControlActivity.TAG, "seekBar" + seekBar.getProgress());

		Log.v(LightControlActivity.TAG, "getProgress " + seekBar.getProgress());

	}

}
