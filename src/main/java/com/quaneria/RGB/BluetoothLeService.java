/*
 * Keeps one GATT link to a light and gives screens a small API over it. initialize stores the
 * adapter in a static field, and connect refuses every address until that has happened. connect
 * then opens a link or reuses the one it holds. discoverServices turns on notification and reads
 * the data characteristic, and writeCustomCharacteristic sends frames over the same link. The
 * static instance, set in onCreate, lets other code reach the service without binding.
 * broadcastAction and broadcastUpdate are the package-level hooks for sending link events out as
 * broadcasts.
 */
package com.quaneria.RGB;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

/**
 * Holds the GATT link to one light. Screens bind through LocalBinder; GattCallback turns the
 * link's events into the "com.example.bluetooth.le.ACTION_*" broadcasts they listen for.
 */
public class BluetoothLeService extends Service {
	static final String TAG = BluetoothLeService.class.getSimpleName();
	/** The light's "Read  Write data" characteristic (see GattUuids). */
	static final UUID dataCharacteristicUuid = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");

	/**
	 * Both stay null until onCreate and initialize have run. A null adapter makes connect return
	 * false.
	 */
	private static BluetoothLeService instance = null;
	private static BluetoothAdapter bluetoothAdapter = null;

	BluetoothGatt bluetoothGatt = null;
	/** A BluetoothProfile state; GattCallback sets STATE_CONNECTED and STATE_DISCONNECTED. */
	int connectionState = BluetoothProfile.STATE_DISCONNECTED;
	/**
	 * This is the address the current bluetoothGatt was opened for. connect compares against it to
	 * choose between reconnecting and opening a new link.
	 */
	private String connectedAddress = null;
	private final IBinder binder = new LocalBinder(this);
	private final GattCallback gattCallback = new GattCallback(this);

	public static BluetoothLeService getInstance() {
		return instance;
	}

	public static BluetoothAdapter getBluetoothAdapter() {
		return bluetoothAdapter;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Returns false when either the manager or its adapter is missing.
	 */
	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (manager == null) {
			Log.e(TAG, "Unable to initialize BluetoothManager.");
			return false;
		}
		bluetoothAdapter = manager.getAdapter();
		return bluetoothAdapter != null;
	}

	/** Connects to the light at address; a link kept to that address is reconnected. */
	public boolean connect(String address) {
		if (bluetoothAdapter == null || address == null) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		// If the same address still has a GATT object, it is reused through BluetoothGatt.connect.
		// The state becomes STATE_CONNECTING only if that call is accepted.
		if (bluetoothGatt != null && address.equals(connectedAddress)) {
			if (bluetoothGatt.connect()) {
				connectionState = BluetoothProfile.STATE_CONNECTING;
				return true;
			}
			return false;
		}
		// A different address, or no link at all, closes any old GATT object first so only one
		// link is held. connectGatt with autoConnect false then tries the light directly.
		// Returning true means the attempt started, not that it succeeded; the outcome arrives
		// through gattCallback.
		close();
		bluetoothGatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
		connectedAddress = address;
		connectionState = BluetoothProfile.STATE_CONNECTING;
		return true;
	}

	/**
	 * disconnect keeps the GATT object and the address, so a later connect to the same address
	 * reuses them; close drops both.
	 */
	public void disconnect() {
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
		}
	}

	public void close() {
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
		connectedAddress = null;
	}

	void broadcastAction(String action) {
		sendBroadcast(new Intent(action));
	}

	void broadcastUpdate(String action, BluetoothGattCharacteristic characteristic) {
		Intent intent = new Intent(action);
		// The characteristic's current value travels as EXTRA_DATA, which ScanActivityGattReceiver
		// reads back with getByteArrayExtra.
		intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", characteristic.getValue());
		sendBroadcast(intent);
	}

	/**
	 * Returns null when there is no link, services are not yet discovered, or the light service or
	 * data characteristic is absent.
	 */
	private BluetoothGattCharacteristic dataCharacteristic() {
		if (bluetoothGatt == null) {
			return null;
		}
		BluetoothGattService service = bluetoothGatt.getService(SearchView.lightServiceUuid);
		return service == null ? null : service.getCharacteristic(dataCharacteristicUuid);
	}

	/** Writes one 9-byte frame to the light. */
	public boolean writeCustomCharacteristic(byte[] value) {
		BluetoothGattCharacteristic characteristic = dataCharacteristic();
		if (characteristic == null) {
			Log.w(TAG, "Light data characteristic not found");
			return false;
		}
		// Returns false when the characteristic is missing or when the stack does not accept the
		// write.
		characteristic.setValue(value);
		return bluetoothGatt.writeCharacteristic(characteristic);
	}

	/**
	 * Takes up the discovered light service: turns on notification of its data characteristic and
	 * reads it, so that the light's status frame arrives as ACTION_DATA_AVAILABLE.
	 */
	public void discoverServices() {
		BluetoothGattCharacteristic characteristic = dataCharacteristic();
		if (characteristic == null) {
			Log.w(TAG, "Light data characteristic not found");
			return;
		}
		// Notification is enabled locally here and on the light by writing
		// ENABLE_NOTIFICATION_VALUE to the client configuration descriptor. Both steps are needed
		// for the light to send notifications.
		bluetoothGatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor =
				characteristic.getDescriptor(UUID.fromString(GattUuids.clientCharacteristicConfig));
		if (descriptor != null) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(descriptor);
		}
		bluetoothGatt.readCharacteristic(characteristic);
	}

	/**
	 * Blocks the calling thread. On interruption the interrupt flag is set again so callers can
	 * still see it.
	 */
	public void waitMillis(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
