/*
 * Binder that hands a bound client the BluetoothLeService instance it was built with.
 */
package com.quaneria.RGB;

import android.os.Binder;

/**
 * 与服务端进行绑定
 */
public class LocalBinder extends Binder {
	final BluetoothLeService service;
	public LocalBinder(BluetoothLeService ble)
	{
		service = ble;
	}
	BluetoothLeService getService() {
		return service;
	}
}
