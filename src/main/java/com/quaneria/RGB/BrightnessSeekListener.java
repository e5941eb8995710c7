/*
 * Turns brightness slider moves into frames that carry color and brightness, written through the
 * Bluetooth service of the shared ShowControlLight. While the user drags, canSend throttles the
 * writes: a send clears it and ResetFlagRunnable restores it 100 ms later, so drag events in
 * between only update light.brightness. When the drag ends, the frame is rebuilt from
 * light.brightness and sent, so the final position reaches the light even if its progress event
 * fell inside the throttle window.
 */
package com.quaneria.RGB;

import android.util.Log;
import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final ShowControlLight light;
	
	BrightnessSeekListener(ShowControlLight l)
	{
		light = l;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{

		Log.v(ShowControlLight.TAG, "getProgress " + progress);

		// Stored on every event, throttled or not; progress runs 0–255 and keeps its low 8 bits,
		// so 200 is stored as -56, the byte 0xC8.
		light.brightness = (byte) progress;

		if (light.canSend > 0) 
		{
			byte[] orderData = new byte[9];
			orderData[0] = 'X';
			orderData[1] = (byte) 1;
			orderData[2] = 0x3;
			orderData[3] = 0x1;
			orderData[4] = (byte) progress;
			orderData[5] = (byte) 0;
			orderData[6] = light.red; 
			orderData[7] = light.green;
			orderData[8] = light.blue;
			
			// A callback while updateFlag is 0 sends nothing but still sets updateFlag, clears
			// canSend and schedules the reset.
			if(light.updateFlag == 1)
			{	
				light.bluetoothService.writeCustomCharacteristic(orderData);

				light.powerState = 1;

				light.updatePowerView();
			}
			
			light.canSend = 0;
			
			light.handler.postDelayed(light.resetRunnable, 100);
		}
		
		light.updateFlag = 1;
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		Log.v(ShowControlLight.TAG, "seekBar" + seekBar.getProgress());

		Log.v(ShowControlLight.TAG, "getProgress " + seekBar.getProgress());

		byte[] orderData = new byte[9];
		orderData[0] = 'X';
		orderData[1] = (byte) 1;
		orderData[2] = 0x3;
		orderData[3] = 0x1;
		orderData[4] = light.brightness;
		orderData[5] = (byte) 0;
		orderData[6] = light.red; 
		orderData[7] = light.green;
		orderData[8] = light.blue;
		
		if(light.updateFlag == 1)
		{	
			light.bluetoothService.writeCustomCharacteristic(orderData);

			light.powerState = 1;

			light.updatePowerView();
		}
	}

}
