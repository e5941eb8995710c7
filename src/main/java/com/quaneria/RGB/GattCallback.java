/*
 * Receives the Android GATT callbacks for BluetoothLeService and turns them into broadcasts
 * through the service. A connection change updates service.connectionState and broadcasts
 * connected or disconnected. A new connection also starts service discovery, and a successful
 * discovery is broadcast in turn. Characteristic notifications and successful reads are broadcast
 * as data available, while writes and RSSI reads are only logged.
 */
package com.quaneria.RGB;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

	class GattCallback  extends BluetoothGattCallback 
	{
		
		final BluetoothLeService service;
		
		GattCallback(BluetoothLeService ble)
		{
			service = ble;
		}
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic)
		{
			// Notifications carry no status, so any non-null characteristic is forwarded.
			if(characteristic != null)
			{	
				service.broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
			}
			Log.e(BluetoothLeService.TAG,"555555555555555555555555555555555555555555555555555555555555555"+"mBluetoothGatt not created!");
		}
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) 
		{
			// Failed reads are not broadcast.
			if (status == BluetoothGatt.GATT_SUCCESS) 
			{
				if(characteristic != null)
				{	
					service.broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
				}
			}
			Log.e(BluetoothLeService.TAG,"--------------------555555555555555555555555"+"mBluetoothGatt not created!");
		}
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) 
		{
			Log.w(BluetoothLeService.TAG, "onCharacteristicWrite : " + status);	
		}
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState)
		{
			String intentAction;
			if (newState == BluetoothProfile.STATE_CONNECTED) 
			{
				intentAction = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
				// connectionState is STATE_CONNECTED while connected and STATE_DISCONNECTED after a
				// disconnect. Other newState values change nothing and broadcast nothing.
				service.connectionState = BluetoothProfile.STATE_CONNECTED;
				service.broadcastAction(intentAction);
				
				Log.i(BluetoothLeService.TAG, "777777777777777777777777777777777"+"Connected to GATT server.");
				// discoverServices is called inside this log message, so removing or disabling the
				// log line would stop service discovery after connecting.
				Log.i(BluetoothLeService.TAG, "8888888888888888888888888888888888888888888888"+"Attempting to start service discovery:"
								+ service.bluetoothGatt.discoverServices());

			}
			else if (newState == BluetoothProfile.STATE_DISCONNECTED) 
			{
				intentAction = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
				service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
				Log.i(BluetoothLeService.TAG, "Disconnected from GATT server.");

				service.broadcastAction(intentAction);
			}
		}
		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) 
		{
			Log.w(BluetoothLeService.TAG, "onReadRemoteRssi : " + rssi+status);
		}
		@Override
		// New services discovered
		public void onServicesDiscovered(BluetoothGatt gatt, int status) 
		{
			Log.w(BluetoothLeService.TAG, "666666666666666666666666666666" + "onServicesDiscovered received: " + status);
			
			// A failed discovery is only logged, so no broadcast reports it.
			if (status == BluetoothGatt.GATT_SUCCESS) 
			{
				service.broadcastAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
			}
			else 
			{
				Log.w(BluetoothLeService.TAG, "onServicesDiscovered received: " + status);
			}
		}
	}
