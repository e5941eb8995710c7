/*
 * Lists the lights saved in shared preferences and runs a connect attempt for a tapped one.
 * onCreate binds BluetoothLeService and registers the adapter-state receiver. onResume registers
 * the GATT receiver and reloads the list, and onPause stops scanning and unregisters that
 * receiver. During an attempt, lookingForLight and selectedAddress route scan results to
 * ScanActivityListAdapter.connectIfSelected, which connects and re-arms controlState. The GATT
 * receiver then enables notifications and hands the status frame to openControlLight. Each light's
 * data sits under a key name plus its row index, with LightNUMBER as the count, so list rows and
 * key suffixes must stay aligned.
 */
package com.quaneria.RGB;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

/**
 * The saved lights. Each row is a light stored by SearchView.addLight; tapping it looks for the
 * light, connects, and on its status frame opens ShowControlLight for that row.
 */
public class DeviceScanActivity extends Activity implements View.OnLongClickListener {

	/**
	 * onDestroy clears this only while it still points to this activity, so a newer instance is
	 * not wiped.
	 */
	private static DeviceScanActivity instance = null;

	String tag = "DeviceScanActivity";
	BluetoothLeService bleService = null;
	BluetoothAdapter bluetoothAdapter;
	SharedPreferences prefs = null;
	ScanActivityListAdapter listAdapter;
	public ProgressDialog progressDialog = null;
	ShowControlLight controlLight = null;

	boolean scanning = false;
	/** Link to the light is up. */
	boolean connected = false;
	/** 1 while a tapped row's light is looked for: finds go to connectIfSelected. */
	int lookingForLight = 0;
	/** Connection countdown, lowered once a second by ConnectTimeoutRunnable. */
	int controlState = 0;
	/** Countdown start for the find phase and for the connect phase. */
	int findCountdownStart = 15;
	/**
	 * connectIfSelected copies this into controlState when the light is found.
	 * ScanActivityGattReceiver shows the connect error only while controlState is above 0.
	 */
	int connectCountdownStart = 5;

	/** The tapped row; ShowControlLight saves under it. */
	public int selectedRow = 0;
	/**
	 * selectedAddress is the light being looked for. connectedAddress is what bleService.connect
	 * was given, and ScanActivityServiceConnection also connects to it when the binding arrives;
	 * connect returns false while it is still null.
	 */
	String selectedAddress = null;
	String connectedAddress = null;
	/**
	 * This keeps the last accepted status frame after openControlLight passes it to
	 * ShowControlLight.
	 */
	byte[] lastControlData = null;

	/** Row long-pressed for the Change Name / Delete Light dialog, and the row being renamed. */
	int selectedPosition = 0;
	int renameIndex = 0;
	EditText nameEditText = null;
	private Dialog selectDialog = null;

	/** Bulb images, their "RGB" strings and the index of the off image, as in ShowControlLight. */
	Integer[] colorImages = ShowControlLight.wheelDrawableIds;
	String[] colorCodes = ShowControlLight.colorCodeTable;
	/**
	 * Index 12 holds the off image, and the list adapter tries colour matches only on indices
	 * below it.
	 */
	int offImageIndex = 12;

	/**
	 * Every delayed task is posted to this main-thread handler, so onDestroy can cancel both
	 * timers through it.
	 */
	Handler uiHandler = new Handler();
	Runnable connectTimeoutTask = new ConnectTimeoutRunnable(this);
	Runnable scanStopTask = new ScanActivityStopScanRunnable(this);
	BluetoothAdapter.LeScanCallback leScanCallback = new ScanActivityScanCallback(this);
	View.OnClickListener listClickListener = new ListItemClickListener(this);
	/**
	 * These are final so the same objects are unbound and unregistered as were bound and
	 * registered.
	 */
	private final ServiceConnection serviceConnection = new ScanActivityServiceConnection(this);
	private final BroadcastReceiver gattReceiver = new ScanActivityGattReceiver(this);
	private final BroadcastReceiver stateReceiver = new ScanActivityStateReceiver(this);
	private final View.OnClickListener helpScanListener = new HelpScanClickListener(this);

	public static DeviceScanActivity getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_scan);
		instance = this;
		// Opened before the adapter is built, because getView reads names and colours from these
		// preferences.
		prefs = getSharedPreferences("SharedPreferences_LightData", Context.MODE_PRIVATE);

		listAdapter = new ScanActivityListAdapter(this);
		((ListView) findViewById(R.id.device_list)).setAdapter(listAdapter);
		findViewById(R.id.textviewhelp).setOnClickListener(helpScanListener);
		findViewById(R.id.imagebutton_scan).setOnClickListener(helpScanListener);
		selectDialog = new AlertDialog.Builder(this).setTitle("Select")
				.setItems(new String[] { "Change Name", "Delete Light" }, new DeviceDialogClickListener(this))
				.create();

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}
		bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// bleService stays null until ScanActivityServiceConnection receives the binder.
		bindService(new Intent(this, BluetoothLeService.class), serviceConnection, BIND_AUTO_CREATE);
		// The state receiver lives from onCreate to onDestroy. The GATT receiver lives only from
		// onResume to onPause, so status frames are handled only while this screen is in front.
		registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(gattReceiver, SearchView.buildGattIntentFilter());
		loadLightList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Scanning stops on pause so scan results do not keep arriving for a hidden screen.
		setScanning(false);
		unregisterReceiver(gattReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending countdown and scan-stop tasks are removed so they cannot run against a destroyed
		// activity.
		uiHandler.removeCallbacks(connectTimeoutTask);
		uiHandler.removeCallbacks(scanStopTask);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// stateReceiver is registered only when an adapter was found, so the same test guards the
		// unregister.
		if (bluetoothAdapter != null) {
			unregisterReceiver(stateReceiver);
		}
		if (bleService != null) {
			// close runs before unbinding so the GATT link this activity opened is released.
			bleService.close();
			unbindService(serviceConnection);
			bleService = null;
		}
		if (instance == this) {
			instance = null;
		}
	}

	/** Lists the saved lights, as SearchView.loadLightList stores them. */
	void loadLightList() {
		// Slots 0 to LightNUMBER-1 are read in order, and the first missing address ends the loop.
		// For example, LightNUMBER 3 with slot 1 missing shows only slot 0.
		listAdapter.clear();
		int count = prefs.getInt("LightNUMBER", 0);
		for (int i = 0; i < count; i++) {
			String address = prefs.getString("KEY_GetLightStringAddress" + i, null);
			if (address == null) {
				break;
			}
			listAdapter.add(address);
		}
		listAdapter.notifyDataSetChanged();
	}

	/** Takes the light's 'X' status frame: ends the attempt and opens the control screen. */
	void openControlLight(byte[] data) {
		// A frame shorter than 9 bytes, or not starting with 'X', is ignored and the countdown
		// keeps running. A valid frame zeroes controlState, so the disconnect error no longer
		// shows.
		if (data == null || data.length < 9 || data[0] != 'X') {
			return;
		}
		controlState = 0;
		uiHandler.removeCallbacks(connectTimeoutTask);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		lastControlData = data;
		// commit writes synchronously, so the row index is stored before the control screen
		// starts.
		prefs.edit().putInt("currentlyLightNuber", selectedRow).commit();
		Intent intent = new Intent(this, ShowControlLight.class);
		intent.putExtra("com.ShowControlData", data);
		startActivity(intent);
	}

	String getLightName(int i) {
		return prefs.getString("LightName" + i, null);
	}

	/**
	 * A light with no stored values counts as on, of type RGBLightOne, with 255 on each channel.
	 */
	int getLightOnOff(int i) {
		return prefs.getInt("KEY_GetLight_on_off" + i, 1);
	}

	String getWhiteLight(int i) {
		return prefs.getString("KEY_RGB_White_Light" + i, "RGBLightOne");
	}

	int getLightRed(int i) {
		return prefs.getInt("KEY_GetLight_R" + i, 255);
	}

	int getLightGreen(int i) {
		return prefs.getInt("KEY_GetLight_G" + i, 255);
	}

	int getLightBlue(int i) {
		return prefs.getInt("KEY_GetLight_B" + i, 255);
	}

	/** A long press on a row records it and offers Change Name / Delete Light. */
	@Override
	public boolean onLongClick(View v) {
		// The row position comes from the view's tag, which ScanActivityListAdapter.getView sets
		// to the row index on each bind.
		selectedPosition = Integer.parseInt(v.getTag().toString());
		selectDialog.show();
		return true;
	}

	void showRenameDialog(int position) {
		renameIndex = position;
		View view = LayoutInflater.from(this).inflate(R.layout.entername, null);
		nameEditText = (EditText) view.findViewById(R.id.groupenterusername);
		nameEditText.setText(getLightName(position));
		new AlertDialog.Builder(this).setTitle("Change Name").setView(view)
				.setPositiveButton("OK", new LightNameSaveListener(this))
				.setNegativeButton("Cancel", new NoOpDialogClickListener(this)).show();
	}

	/** Removes light i; every later light moves down one slot with its data. */
	void deleteLight(int i) {
		int count = prefs.getInt("LightNUMBER", 0);
		SharedPreferences.Editor editor = prefs.edit();
		// Example: with 4 lights, deleting row 1 copies slot 2 into 1 and slot 3 into 2. It then
		// removes every key of slot 3 and sets LightNUMBER to 3. Reads come from prefs, which
		// still hold the old values until the single commit.
		for (int j = i; j < count - 1; j++) {
			int m = j + 1;
			editor.putString("KEY_GetLightStringAddress" + j, prefs.getString("KEY_GetLightStringAddress" + m, null));
			editor.putString("LightName" + j, prefs.getString("LightName" + m, null));
			editor.putString("KEY_RGB_White_Light" + j, prefs.getString("KEY_RGB_White_Light" + m, "RGBLightOne"));
			editor.putInt("KEY_GetLightDimmerID" + j, prefs.getInt("KEY_GetLightDimmerID" + m, 255));
			editor.putInt("KEY_GetLight_R" + j, getLightRed(m));
			editor.putInt("KEY_GetLight_G" + j, getLightGreen(m));
			editor.putInt("KEY_GetLight_B" + j, getLightBlue(m));
			editor.putInt("KEY_GetLight_on_off" + j, getLightOnOff(m));
		}
		int last = count - 1;
		for (String key : new String[] { "KEY_GetLightStringAddress", "LightName", "KEY_RGB_White_Light",
				"KEY_GetLightDimmerID", "KEY_GetLight_R", "KEY_GetLight_G", "KEY_GetLight_B", "KEY_GetLight_on_off" }) {
			editor.remove(key + last);
		}
		editor.putInt("LightNUMBER", last);
		editor.commit();
		// The adapter row is removed at the same index so list positions keep matching preference
		// slots.
		listAdapter.removeAt(i);
		listAdapter.notifyDataSetChanged();
	}

	void setScanning(boolean enable) {
		if (enable) {
			// Any pending stop is removed before a new one is posted, so each start scans for 3
			// seconds from the latest call.
			uiHandler.removeCallbacks(scanStopTask);
			uiHandler.postDelayed(scanStopTask, 3000);
			scanning = true;
			bluetoothAdapter.startLeScan(leScanCallback);
		} else {
			scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
		// Rebuilds the menu so onCreateOptionsMenu shows Stop or Scan, and the progress view, to
		// match scanning.
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		menu.findItem(R.id.menu_stop).setVisible(scanning);
		menu.findItem(R.id.menu_scan).setVisible(!scanning);
		if (scanning) {
			menu.findItem(R.id.menu_refresh).setActionView(R.layout.actionbar_indeterminate_progress);
		} else {
			menu.findItem(R.id.menu_refresh).setActionView(null);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_scan:
			setScanning(true);
			break;
		case R.id.menu_stop:
			setScanning(false);
			break;
		}
		return true;
	}
}
