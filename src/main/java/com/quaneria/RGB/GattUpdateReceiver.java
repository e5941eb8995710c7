/*
 * Tracks the GATT connection for ShowControlLight from the service's broadcasts. Connected sets
 * light.connected, and disconnected clears it and closes the screen. The services-discovered and
 * data-available actions are only logged.
 */
package com.quaneria.RGB;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class GattUpdateReceiver extends BroadcastReceiver 
{
	
	final ShowControlLight light;
	
	GattUpdateReceiver(ShowControlLight l)
	{
		light = l;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		final String action = intent.getAction();

		// Intents without an action are ignored.
		if (action != null)
		{
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) 
			{
				Log.e(ShowControlLight.TAG,"连接ACTION_GATT_CONNECTED!");
				light.connected = true;
			} 
			else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
					.equals(action)) 
			{
				Log.e(ShowControlLight.TAG,"不连接ACTION_GATT_DISCONNECTED!");
				light.connected = false;
				
				// Losing the connection ends the control screen instead of waiting for a
				// reconnect.
				light.finish();
			} 
			else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) 
			{
				Log.e(ShowControlLight.TAG, "连接后得到相应服务ACTION_GATT_SERVICES_DISCOVERED!");
			} 
			else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action))
			{
				Log.e(ShowControlLight.TAG, "读取数据更新ACTION_DATA_AVAILABLE");
			}
		}
	}

}
