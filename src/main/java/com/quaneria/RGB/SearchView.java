/*
 * Shows the lights saved in the "SharedPreferences_LightData" preferences and scans for Bluetooth
 * LE devices. Each light is a set of keys ending in its list index (address, name, type, dimmer,
 * R, G, B, on/off), with the count kept in LightNUMBER. loadLightList rebuilds the list adapter
 * from those keys on every resume, addLight appends at index lightCount, and deleteLight shifts
 * later entries down one slot. The scan callback, timers, button and dialog listeners are separate
 * classes built with this activity and work through its package-visible fields. onCreate binds
 * BluetoothLeService, and the GATT receiver is registered in onResume and unregistered in onPause.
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
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.UUID;

public class SearchView extends Activity implements ItemDeleteListener {

	 public final static UUID lightServiceUuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	 public final static UUID linkLossServiceUuid = UUID.fromString("00001803-0000-1000-8000-00805f9b34fb");
	
	
	BluetoothLeService leService = null;

	BluetoothAdapter bluetoothAdapter;

	
	public ImageButton scanButton = null;
	public ImageButton backButton = null;
	boolean stopRequested = false;

	
	public String logTag  = "SearView";

	public ProgressDialog progressDialog = null;


	public int connectCountdownStart = 5;
	public int findCountdownStart = 15;

	public int lightCount = 0;
	public int signalLevel=0;
	public int selectedPosition = 0;
	/**
	 * setScanning rebuilds the options menu only while this is 0. onCreate and onResume set it to
	 * 1, and handleData sets it back to 0.
	 */
	public int menuState = 0;
	public int sortMode = 0;
	public int lookingForLight = 0;
	int scanTimedOut = 0;
	public int pageIndex =0, pageCount = 0;


	EditText nameEdit = null;

	View nameDialogView;

	/**
	 * Static, built once per onCreate by createSelectDialog.
	 */
	static public Dialog selectDialog = null;

	Handler mainHandler  = new Handler();

	public String selectedAddress = null;

	DeviceListAdapter lightAdapter;

	// Event Receivers
	private final ServiceConnection serviceConnection = new BluetoothServiceConnection(this);
	private final BroadcastReceiver gattReceiver = new GattEventReceiver(this);
	
	public  String connectedAddress;

	private SlideCutListView lightListView;
	SharedPreferences prefs = null;
	private BroadcastReceiver bluetoothStateReceiver = new BluetoothStateReceiver(this);

	// Searching for Devices
	private Handler scanHandler;

	boolean scanning;
	boolean connected = false;
	/**
	 * Keeps gattReceiver's registrations paired: onResume registers it, onPause unregisters it,
	 * and handleData re-registers it.
	 */
	private boolean receiverRegistered = false;

	String lastAddress;

	/**
	 * The "= 0" initialisers apply only to foundCount and connectCount, so pendingIndex starts as
	 * null.
	 */
	Integer pendingIndex, foundCount = 0, connectCount = 0;
	private View.OnClickListener 				buttonClickListener = new SearchButtonClickListener(this);
	Runnable scanTimeoutRunnable = new ScanTimeoutRunnable(this);
	Runnable     connectCountdownRunnable           = new ConnectCountdownRunnable(this);
	BluetoothAdapter.LeScanCallback leScanCallback = new DeviceScanCallback(this);
	View.OnClickListener                itemClickListener  = new LightItemClickListener(this);

	/**
	 * Starts or stops the LE scan on leScanCallback and keeps scanning in step with it, because
	 * onCreateOptionsMenu reads that flag to choose between the Scan and Stop items.
	 */
	void setScanning(boolean enable) {

		if (enable) { 	
			// StopScanRunnable is posted before the scan starts, to run 3000 ms later on
			// scanHandler, in place of any earlier scan's.
			scanHandler.removeCallbacksAndMessages(null);
			scanHandler.postDelayed(new StopScanRunnable(this), 3000);
			scanning = true;
			bluetoothAdapter.startLeScan(leScanCallback);

		} 
		else {



			// The stop path leaves any pending StopScanRunnable on scanHandler.
			scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);

		}

		if(menuState == 0) {
			invalidateOptionsMenu();
		}

	}

	// Service Events

	void handleData(byte[] paramArrayOfByte)
	{
		// Acts only on a packet whose first byte is 'X'. It needs at least 9 bytes, because
		// indexes 3 to 8 are read, and a shorter array throws ArrayIndexOutOfBoundsException. The
		// reply copies bytes 3, 4, 6, 7 and 8 from the packet and fixes bytes 1, 2 and 5.
		byte[] sendData=new byte[9];
		
		if ((paramArrayOfByte[0]=='X'))
		{
			menuState = 0;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			sendData[0]='X';
			sendData[1]=1;
			sendData[2]=3;
			sendData[3]=paramArrayOfByte[3];
			sendData[4]=paramArrayOfByte[4];
			sendData[5]=1;
			sendData[6]=paramArrayOfByte[6];
			sendData[7]=paramArrayOfByte[7];
			sendData[8]=paramArrayOfByte[8];
			
			leService.writeCustomCharacteristic(sendData);
			// The wait comes before the receiver is re-registered. unregisterReceiver throws
			// IllegalArgumentException if gattReceiver is not registered at this point.
			leService.waitMillis(500);
			unregisterReceiver(gattReceiver);
			receiverRegistered = false;
			if (!receiverRegistered) {
				registerReceiver(gattReceiver, buildGattIntentFilter());
				receiverRegistered = true;
			}
	
		}
		
		
		
	
	}

	/**
	 * Uses the same four action strings as ShowControlLight.createGattFilter, so a receiver
	 * registered with it gets only those broadcasts.
	 */
	static IntentFilter buildGattIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		

		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");


		return intentFilter;
	}
	public void loadLightList() {
		// A fresh adapter is built on every call, so entries from before onPause's clear never
		// carry over.
		SlideCutListView.currentItem = null;
		String address = null;
		lightAdapter = new DeviceListAdapter(this);
		lightListView.setAdapter(lightAdapter);
		String CreatePreferencesLightData = prefs.getString
				("KEY_CreateSharedPreferencesLightDate", "NOCreateSharedPreferencesLightDate");

		SharedPreferences.Editor editor = prefs.edit();
		// The marker key is stored with itself as its value. Until that happens, the else branch
		// runs, treating this as a first run.
		if(CreatePreferencesLightData.equals("KEY_CreateSharedPreferencesLightDate"))
		{

			lightCount = prefs.getInt("LightNUMBER", 0);

			for ( int i = 0; i < lightCount; i++) {

				// The first index with no address cuts the list short, and the shorter count is
				// saved. For example, with LightNUMBER 3 and address 1 missing, only index 0 is
				// listed and LightNUMBER becomes 1.
				if ((address = prefs.getString("KEY_GetLightStringAddress"+i, null)) == null) {
					lightCount = i;
					editor.putInt("LightNUMBER", lightCount);
					editor.commit();
					break;
				}
				lightAdapter.addAddress(address);
			}
			lightAdapter.notifyDataSetChanged();

		}
		else
		{
			// First run: writes the marker and a count of 0. lightCount keeps its field value,
			// which is 0 after construction.
			editor.putString("KEY_CreateSharedPreferencesLightDate",
					"KEY_CreateSharedPreferencesLightDate");
			editor.putInt("LightNUMBER", 0);  
			editor.commit();

		}
	}
	/**
	 * SlideCutListView calls this through ItemDeleteListener after onCreate's
	 * setRemoveListener(this). The static slide state is reset before the entry is removed.
	 */
	@Override
	public void deleteItem(int itemID) {

		SlideCutListView.itemSlid=false;
		SlideCutListView.slideItemView.findViewById(R.id.tv_coating).setVisibility(View.VISIBLE);
		Log.w(logTag, "deleteItem(int position) "+itemID);

		deleteLight(itemID);
	}
	/**
	 * Writes a new entry at index lightCount and then increments the count. For example, with
	 * lightCount 2 the keys ending in 2 are written and LightNUMBER becomes 3. The adapter is not
	 * touched here. A null type throws NullPointerException at equals.
	 */
	public void addLight(String deviceStringAddress,String type) {

		Log.e("rrrr", "2122222StartClickListener"+lightCount);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("KEY_GetLightStringAddress"+lightCount,deviceStringAddress);
		// Only "RGBLightOne" gets the colour type; any other string is stored as "DimmerLight".
		if(type.equals("RGBLightOne"))
		{
			editor.putString("LightName"+lightCount, "Colorific Bulb");
			editor.putString("KEY_RGB_White_Light"+lightCount,"RGBLightOne");

		}
		else
		{
			editor.putString("LightName"+lightCount, "Smart Bulb");
			editor.putString("KEY_RGB_White_Light"+lightCount,"DimmerLight");

		}
		editor.putInt("KEY_GetLightDimmerID"+lightCount, 255);
		editor.putInt("KEY_GetLight_R"+lightCount, 255);
		editor.putInt("KEY_GetLight_G"+lightCount, 255);
		editor.putInt("KEY_GetLight_B"+lightCount, 255);
		editor.putInt("KEY_GetLight_on_off"+lightCount, 1);
		lightCount=lightCount+1;
		editor.putInt("LightNUMBER", lightCount);
		editor.commit();

		Log.e("rrrrrrrrr", "2122222StartClickListener"+prefs.getInt("LightNUMBER", 0));
	}
	/**
	 * Item 0 is "Change Name" and item 1 is "Delete Light"; DeviceChoiceListener receives the
	 * chosen index.
	 */
	public void createSelectDialog()
	{
		String[] EditButton = new String[] { "Change Name", "Delete Light" };

		selectDialog = new AlertDialog.Builder(SearchView.this).setTitle("Select")
				.setItems(EditButton, new DeviceChoiceListener(this)).create();

	}
	/**
	 * The position and the EditText are kept in fields, not locals, so the dialog listeners built
	 * with this activity can reach them. A missing name shows as the text "null".
	 */
	public void showRenameDialog(int positon)
	{

		selectedPosition = positon;
		nameDialogView = LayoutInflater.from(SearchView.this).inflate(R.layout.entername, null);
		nameEdit = (EditText)nameDialogView.findViewById(R.id.groupenterusername);
		String light_name = prefs.getString("LightName"+selectedPosition, "null");
		nameEdit.setText(light_name);
		final Dialog dialog = new AlertDialog.Builder(SearchView.this).setTitle("Change Name")
				.setView(nameDialogView).setPositiveButton("OK", new LightNameDialogListener(this))
				.setNegativeButton("Cancel", new EmptyDialogListener(this)).create();
		dialog.show();

	}
	/**
	 * Reads come from prefs, not from the uncommitted editor, so each copy sees the values from
	 * before the delete. For example, with lightCount 3, deleting 0 copies 1 to 0 and 2 to 1. Slot
	 * 2 then reads the missing slot 3, so its address and name are removed, its ints become 0 and
	 * its type becomes "RGBLightOne". The count drops to 2.
	 */
	public void deleteLight(int i) {
		leService.disconnect();
		SharedPreferences.Editor editor = prefs.edit();



		editor.remove("LightName"+i);  
		editor.remove("KEY_GetLightStringAddress"+i);  
		editor.remove("KEY_GetLightDimmerID"+i); 
		editor.remove("KEY_GetLight_R"+i); 
		editor.remove("KEY_GetLight_G"+i); 
		editor.remove("KEY_GetLight_B"+i); 


		int m =i+1;
		for (int j = i; j < lightCount; j++,m++) {


			String address = prefs.getString("KEY_GetLightStringAddress"+m, null);
			// For the last slot the source is missing, so address is null. Passing null to putString
			// removes the key, while the int keys are written as 0.
			editor.putString("KEY_GetLightStringAddress"+j,address);

			String name = prefs.getString("LightName"+m, null);
			editor.putString("LightName"+j,name);
			int GetLightDimmerID =  prefs.getInt("KEY_GetLightDimmerID"+m, 0);
			editor.putInt("KEY_GetLightDimmerID"+j, GetLightDimmerID);

			int KEY_GetLight_R =  prefs.getInt("KEY_GetLight_R"+m, 0);
			editor.putInt("KEY_GetLight_R"+j, KEY_GetLight_R);
			int KEY_GetLight_G =  prefs.getInt("KEY_GetLight_G"+m, 0);
			editor.putInt("KEY_GetLight_G"+j, KEY_GetLight_G);
			int KEY_GetLight_B =  prefs.getInt("KEY_GetLight_B"+m, 0);
			editor.putInt("KEY_GetLight_B"+j, KEY_GetLight_B);
			int KEY_GetLight_on_off =  prefs.getInt("KEY_GetLight_on_off"+m, 0);
			editor.putInt("KEY_GetLight_on_off"+j, KEY_GetLight_on_off);
			String KEY_RGB_White_Light = prefs.getString("KEY_RGB_White_Light"+m,"RGBLightOne");
			editor.putString("KEY_RGB_White_Light"+j,KEY_RGB_White_Light);
		}

		lightCount=lightCount-1;
		editor.putInt("LightNUMBER", lightCount);
		editor.commit();


		// The adapter entry is removed only after the preferences are committed, so list position
		// i and key index i stay in line.
		lightAdapter.removeDevice(i);

		lightAdapter.notifyDataSetChanged();


	}

	public String getLightName(int position) {
		// Returns null when no name is stored for that index.
		return prefs.getString("LightName"+position, null);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 is the enable-Bluetooth request started in onResume; cancelling it closes
		// this activity.
		if (requestCode == 1 && resultCode == RESULT_CANCELED) {
			finish();
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}



	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
	
	
		setContentView(R.layout.scanview);
		
		// scanHandler carries only StopScanRunnable, which setScanning clears and reposts.
		scanHandler = new Handler();

		
		 
		createSelectDialog();
		menuState = 1;

		lookingForLight = 0;
		prefs = getSharedPreferences("SharedPreferences_LightData",
				Context.MODE_PRIVATE);

		
		getResources().getDrawable(R.drawable.back_ground );

		lightListView = (SlideCutListView) findViewById(R.id.lightlistView1);
		lightListView.setRemoveListener(this);
		lightListView.setBackgroundColor(Color.rgb(7, 78, 140));
		scanButton = (ImageButton) findViewById(R.id.imagebutton_scan);
		scanButton.setOnClickListener(buttonClickListener);
		backButton = (ImageButton) findViewById(R.id.imagebutton_back);
		backButton.setOnClickListener(buttonClickListener);

		Log.v("seekBar", "111111111111111111111111111111111111111111");



		// finish() does not end onCreate, so the lines below still run on devices without BLE.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}

		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();

		if (bluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// BIND_AUTO_CREATE creates BluetoothLeService if it is not already running.
		bindService(new Intent(this, BluetoothLeService.class), serviceConnection, BIND_AUTO_CREATE);

		// Posted on a separate Handler, so setScanning's removeCallbacksAndMessages on scanHandler
		// does not cancel it.
		new Handler().postDelayed(new SearchStartRunnable(SearchView.this), 500);


	}



	/**
	 * Called again after each invalidateOptionsMenu, so the Stop item and the progress view track
	 * the scanning flag.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		if (!scanning) {
			menu.findItem(R.id.menu_stop).setVisible(false);
			menu.findItem(R.id.menu_scan).setVisible(true);
			menu.findItem(R.id.menu_refresh).setActionView(null);
		} else {
			menu.findItem(R.id.menu_stop).setVisible(true);
			menu.findItem(R.id.menu_scan).setVisible(false);
			menu.findItem(R.id.menu_refresh).setActionView(R.layout.actionbar_indeterminate_progress);
		}

		return true;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		Log.v(logTag, "onDestroy");
		// Drops a pending StopScanRunnable so it cannot run after destruction.
		scanHandler.removeCallbacksAndMessages(null);
		
		if (progressDialog != null && progressDialog.isShowing()) {
        	progressDialog.dismiss();
        }
		// The scan is stopped, the service closed and the service unbound only when leService is
		// non-null.
		if (leService != null) {


			setScanning(false);
			
			
			leService.close();
			unbindService(serviceConnection);
			leService = null;
		}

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

		// Every item is reported as handled, including unknown ones.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		setScanning(false);
	

		if (receiverRegistered) {
			unregisterReceiver(gattReceiver);
			receiverRegistered = false;
		}
		// The list is emptied here, and loadLightList refills it in onResume.
		lightAdapter.clear();
		Log.v(logTag, "onPause");
	} 



	@Override
	public void onRestart()
	{
		super.onRestart();
		Log.v(logTag, "onRestart");

	}

	@Override
	protected void onResume() {



		// The result of this request arrives in onActivityResult with code 1.
		if (!bluetoothAdapter.isEnabled())
		{
			if (!bluetoothAdapter.isEnabled())
			{
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, 1);
			}
		}

		// Registration is skipped if handleData has already re-registered the receiver.
		if (!receiverRegistered) {
			registerReceiver(gattReceiver, buildGattIntentFilter());
			receiverRegistered = true;
		}

		lookingForLight = 0;
		menuState = 1;


		loadLightList();



		Log.v(logTag, "onResume");

		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) 
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();

	}

	@Override
	public void onStart() {

		super.onStart();
		Log.v(logTag, "onStart");

	}

	@Override
	public void onStop() {

		super.onStop();

		mainHandler.removeCallbacks(connectCountdownRunnable);
		
	
		// Stops the scan directly instead of through setScanning, so the menu is not rebuilt and
		// scanHandler's StopScanRunnable stays queued.
		if (scanning) {
			bluetoothAdapter.stopLeScan(leScanCallback);
			scanning = false;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
        	progressDialog.dismiss();
        }
		Log.v(logTag, "onStop");

	}



}
