/*
 * Gets BluetoothLeService from its LocalBinder once LightControlActivity binds, initializes it and
 * connects to the activity's device address. The reference is cleared if the service disconnects.
 */
package com.quaneria.RGB;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class LightServiceConnection implements ServiceConnection 
{
	final LightControlActivity activity;
	LightServiceConnection(LightControlActivity a)
	{
		activity = a;
	}
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder service) 
    {
      // The cast holds only for the in-process service, whose binder is a LocalBinder.
      activity.bluetoothService = ((LocalBinder)service).getService();
      if (!activity.bluetoothService.initialize()) 
      {
        // The failure is only logged; connect is still called.
        Log.e(LightControlActivity.TAG, "Unable to initialize Bluetooth");
      }      
      activity.bluetoothService.connect(activity.deviceAddress);
    }

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		activity.bluetoothService = null;
	}

}
