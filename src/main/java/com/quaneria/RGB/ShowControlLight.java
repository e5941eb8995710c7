/*
 * Edits one light. It reads a 9-byte status packet that starts with 'X' into byte fields and shows
 * it on the brightness bar, the on/off button and the colour-wheel image. onCreate picks the
 * layout from the stored type of the light at index "currentlyLightNuber" and applies the status
 * from the launching intent. onStart then reapplies the status held by DeviceScanActivity's
 * instance and takes its selected row as lightIndex. Click, seek, touch and GATT listeners are
 * separate classes given this activity. onStop disconnects and closes the service, saves the
 * fields under the same preference keys SearchView uses, and finishes the activity.
 */
package com.quaneria.RGB;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class ShowControlLight extends Activity {
	
	static final String TAG = ShowControlLight.class.getSimpleName();
	/**
	 * Set in onCreate and not cleared in onDestroy, so getInstance returns the most recently
	 * created instance, or null before the first onCreate.
	 */
	private  static ShowControlLight instance = null;

	boolean connected = false; 
	private final String nameExtraKey = "NAME";
	private final String uuidExtraKey = "UUID";
	Paint paint;

	BluetoothLeService bluetoothService = null;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothDevice		device = null;
	private BluetoothGatt		gatt = null;

	/**
	 * Filled by applyStatus in packet order: bytes 0 to 4, then 5 for both reserved fields, then 6
	 * to 8 for red, green and blue.
	 */
	byte statusHeader;
	byte statusMode;
	byte statusSubmode;
	byte powerState;

	byte brightness;
	byte statusReserved1;
	byte statusReserved2;
	byte statusRed;
	byte statusGreen;
	byte statusBlue;


	

	int pendingValueC = 0, pendingValueD = 0;
	int[] colorTable = null;

	int stateF = 0;
	/**
	 * applyStatus holds updateFlag at 0 while it sets the views and sets it to 1 only at the end.
	 * canSend is reset to 1 on every onStart.
	 */
	int updateFlag = 0, canSend = 1;
	long lastUpdateTime = 0;
	int lightIndex, stateJ = 0;

	public TextView nameText = null, titleText = null;
	int stateM = 0;

	byte dayRed = (byte) 0xbb;
	byte dayGreen = (byte) 0xcc;
	byte dayBlue = (byte) 0xdd;
	byte  warmValue = (byte) 0xff;
	byte  keyByteO = (byte) 0xff;
	byte  keyByteP = (byte) 0xff;
	/**
	 * A byte of -1 is 0xFF, so if no packet was applied saveState writes 255 for these after
	 * masking.
	 */
	byte dimmerId = -1,red=-1,green=-1,blue=-1;
	/**
	 * Indexes into wheelDrawableIds: 10 is the daylight image, 11 the warm-white image and 12 the
	 * off image.
	 */
	int dayWhiteImageIndex =10,warmWhiteImageIndex = 11,offImageIndex = 12;


	String[] colorKeys = { "25124957","24920651","2457432", "2451430","21021233","248125204","164182193","1752134","48226237",
			"80231105","192249255","255255255","010" };
	/**
	 * This table is parallel to wheelDrawableIds and colorValues. Each entry is the decimal R, G
	 * and B joined with no separator; for example {206,95,0} gives "206950".
	 */
	static String[] colorCodeTable=  {"25124957"
			,"206950"
			,"225450"
			,"239024"
			,"2550204"
			,"2557875"
			,"10310679"
			,"1535115"
			,"48226237"
			,"7123186"
			,"192249255"
			,"255255255"
			,"010"};
	public DeviceScanActivity scanActivity = null;
	int [][]colorValues={{251,249,57},{206,95,0},{225,45,0},{239,0,24},{255,0,204},{255,78,75},{103,106,79},
		{15,35,115},{48,226,237},{71,231,86},{192,249,255},{255,255,255},{0,0,0}};

	/**
	 * The last entry (index 12, offImageIndex) is the image used when the light is off.
	 */
	static Integer[] wheelDrawableIds = {
			R.drawable.colorwheelpopup_lightyellow_wheel_bulb,
			R.drawable.colorwheelpopup_yellow_wheel_bulb ,
			R.drawable.colorwheelpopup_orange_wheel_bulb ,
			R.drawable.colorwheelpopup_red_wheel_bulb ,
			R.drawable.colorwheelpopup_purple_wheel_bulb ,
			R.drawable.colorwheelpopup_pink_wheel_bulb ,
			R.drawable.colorwheelpopup_grey_wheel_bulb ,
			R.drawable.colorwheelpopup_darkblue_wheel_bulb ,
			R.drawable.colorwheelpopup_cyan_wheel_bulb ,
			R.drawable.colorwheelpopup_green_wheel_bulb ,

			R.drawable.colorwheelpopup_daylight_wheel_bulb ,
			R.drawable.colorwheelpopup_warmwhite_wheel_bulb,
			R.drawable.colorwheelpopup_off_bulb_dashboard_bulb
	};



	SharedPreferences prefs = null;
	public SeekBar brightnessBar = null;
	public ProgressDialog progressDialog = null;
	Handler handler = new Handler();
	public TextView warmWhiteText = null;
	public TextView dayWhiteText = null;
	private ImageButton backButton = null;
	private ImageButton  colorImageButton = null;
	public ImageButton onOffButton=null;
	Bitmap wheelBitmap;
	public static ShowControlLight getInstance() { 
		return instance;
	}

	private final BroadcastReceiver gattReceiver = new GattUpdateReceiver(this);
	private View.OnClickListener clickListener = new ControlClickListener(this);
	private SeekBar.OnSeekBarChangeListener seekListener = new BrightnessSeekListener(this);
	Runnable resetRunnable = new ResetFlagRunnable(this);
	int currentLightIndex = 0;

	/**
	 * Uses the same four actions as SearchView.buildGattIntentFilter.
	 */
	private static IntentFilter createGattFilter()
	{
		final IntentFilter filter = new IntentFilter();
		
		filter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		filter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		

		return filter;
	}

	

	public void applyStatus(byte[] n) {
		// A null packet, or one whose first byte is not 'X', changes nothing. Any other packet
		// needs at least 9 bytes.
		if (n == null || n[0] != 'X')
			return;

		this.statusHeader = n[0];
		this.statusMode = n[1];
		this.statusSubmode = n[2];
		this.powerState = n[3];
		this.brightness = n[4];
		this.statusReserved1 = n[5];
		this.statusReserved2 =  n[5];
		this.statusRed =  n[6];
		this.statusGreen = n[7];
		this.statusBlue = n[8];

		dimmerId = brightness;
		red = statusRed;
		green = statusGreen;
		blue = statusBlue;

		

		updateFlag = 0;
		
		// Masking with 0xFF turns the signed byte into 0..255, the bar's maximum set in onCreate.
		// For example, byte -56 gives progress 200.
		brightnessBar.setProgress(dimmerId & 0xFF);
		

		if (powerState == 0) {
			onOffButton.setImageDrawable(getResources().getDrawable(R.drawable.offbutton));
			colorImageButton.setImageResource(wheelDrawableIds[offImageIndex]);
		}
		else {
			onOffButton.setImageDrawable(getResources().getDrawable(R.drawable.onbutton));
			
			// The decimal values are joined without separators to match colorCodeTable. For
			// example, 206, 95 and 0 give "206950", which is entry 1.
			String colorString = ""+(red&0xff)+(green&0xff)+(blue&0xff);
			
			Log.v("1111111111111111111111111111xxxxxxx", colorString);
			// Entries 0..11 are compared here. If nothing matches, the colour image is left
			// unchanged.
			for (int i = 0 ;i < offImageIndex;i++)
			{
				if (colorCodeTable[i].equals(colorString))
				{
					colorImageButton.setImageResource(wheelDrawableIds[i]);
				}
			}
			
		}
		int brightLightness = brightness & 0xFF;
		brightnessBar.setProgress(brightLightness);
	
		updateFlag = 1;


	}

	/**
	 * Redraws the power and colour images from the current fields. Like applyStatus, this
	 * compares entries 0..11.
	 */
	public void updatePowerView() {
		if (powerState == 0) {
			onOffButton.setImageDrawable(getResources().getDrawable(R.drawable.offbutton));	
			colorImageButton.setImageResource(wheelDrawableIds[offImageIndex]);
		}
		else {
			onOffButton.setImageDrawable(getResources().getDrawable(R.drawable.onbutton));	

			String colorString = ""+(red&0xff)+(green&0xff)+(blue&0xff);
			
			Log.v("xxxxxxx", colorString);
			for (int i = 0 ;i < offImageIndex;i++)
			{
				if (colorCodeTable[i].equals(colorString))
				{
					colorImageButton.setImageResource(wheelDrawableIds[i]);
				}
			}



		}

	}

	/**
	 * Writes the masked values under lightIndex, which onStart sets from
	 * DeviceScanActivity.selectedRow, not under currentLightIndex. For example, red -1 is saved as
	 * 255.
	 */
	public void saveState() {
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("KEY_GetLightDimmerID" + lightIndex, (brightness &  0xFF) );
		editor.putInt("KEY_GetLight_R" + lightIndex, (red &  0xFF) );
		editor.putInt("KEY_GetLight_G" + lightIndex, (green &  0xFF) );
		editor.putInt("KEY_GetLight_B" + lightIndex, (blue &  0xFF) );
		// powerState is not masked, so a negative byte is stored as a negative int.
		editor.putInt("KEY_GetLight_on_off" + lightIndex, powerState);
		editor.commit();
		
		
		int savedRed =  prefs.getInt("KEY_GetLight_R" + lightIndex, 255);
	    int savedGreen =  prefs.getInt("KEY_GetLight_G" + lightIndex, 255);
	    int savedBlue =  prefs.getInt("KEY_GetLight_B" + lightIndex, 255);
		
		
		 
		Log.v("EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE", savedRed+""+savedGreen+""+savedBlue);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		
	

		prefs = getSharedPreferences("SharedPreferences_LightData",
				Context.MODE_PRIVATE);
		// This index picks the type, name and layout; the saved state goes under lightIndex
		// instead.
		currentLightIndex  = prefs.getInt("currentlyLightNuber", 0);

		
		String LightType = prefs.getString
				("KEY_RGB_White_Light"+currentLightIndex, "");

		String light_name = prefs.getString("LightName"+currentLightIndex, "");

		// Any type other than "RGBLightOne", including a missing one (read as ""), gets
		// singlecontrollight. Both layouts need every view id looked up below.
		if(LightType.equals("RGBLightOne"))
		{
			setContentView(R.layout.showcontrollight);
			titleText = (TextView)findViewById(R.id.texttitle);
			titleText.setText("Bulb Editor");

		}
		else
		{

			setContentView(R.layout.singlecontrollight);
			titleText = (TextView)findViewById(R.id.texttitle);
			titleText.setText("Bulb Editor");

		}
		instance = this;
		bluetoothService = BluetoothLeService.getInstance();
		bluetoothAdapter = BluetoothLeService.getBluetoothAdapter();
		
		onOffButton=(ImageButton)findViewById(R.id.onoffimagebutton);
		onOffButton.setOnClickListener(clickListener);


		updateFlag = 0;

		brightnessBar = (SeekBar)findViewById(R.id.seekBar1);
		brightnessBar.setMax(255);
		
		
		brightnessBar.setOnSeekBarChangeListener(seekListener);
		
		Button flashOnButton = (Button) findViewById(R.id.button_on);
		flashOnButton.setOnClickListener(clickListener);
		Button flashOffButton = (Button) findViewById(R.id.button_off);
		flashOffButton.setOnClickListener(clickListener);
		
		backButton=(ImageButton)findViewById(R.id.colorwheelimagebutton_back);
		backButton .setOnClickListener(clickListener);
		colorImageButton = (ImageButton)findViewById(R.id.showcolorimageButton);
		
		warmWhiteText = (TextView)findViewById(R.id.warmwritetextveiw);
		warmWhiteText.setOnClickListener(clickListener);
		dayWhiteText = (TextView)findViewById(R.id.daywritetextveiw);
		dayWhiteText.setOnClickListener(clickListener);

		nameText = (TextView)findViewById(R.id.textViewname);
		nameText.setText(light_name);

		Intent intent = getIntent();
		// A missing extra gives null, which applyStatus ignores. The views it updates are all
		// found above this line.
		applyStatus(intent.getByteArrayExtra("com.ShowControlData"));
		 View v=findViewById(R.id.view_picture);

	        paint=new Paint(Paint.ANTI_ALIAS_FLAG);

	        // The decoded wheel is kept in the wheelBitmap field as well as shown as the
	        // background.
	        wheelBitmap=BitmapFactory.decodeResource(v.getResources(), R.drawable.color_wheel);
	       
	        v.setBackgroundDrawable(new BitmapDrawable(wheelBitmap));
	        v.setOnTouchListener(new ColorPickTouchListener(this));
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		bluetoothService.disconnect();
		
		Log.v(TAG, "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		

		

	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		Log.v(TAG, "onRestart");

	}

	@Override
	protected void onResume() {

		
		
		
		 if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){ 
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		   }
		super.onResume();

	
	}

	/**
	 * onStart runs after onCreate, so the status applied here replaces the one taken from the
	 * intent.
	 */
	@Override
	public void onStart() {
		

		scanActivity = DeviceScanActivity.getInstance();
		bluetoothService = BluetoothLeService.getInstance();
		bluetoothAdapter = BluetoothLeService.getBluetoothAdapter();
		Log.v(TAG, "onStart");
	
		applyStatus(scanActivity.lastControlData);
		
		lightIndex  = scanActivity.selectedRow;
	
		canSend = 1;

		
		// Paired with the unregister in onStop through receiverRegistered.
		if (!receiverRegistered) {
			 this.registerReceiver(gattReceiver, createGattFilter( ));
			 this.receiverRegistered = true;
		}
		super.onStart();	
		
	}
	/**
	 * Disconnects, closes the service, saves the state and finishes the activity, so every stop
	 * ends this screen.
	 */
	@Override
	public void onStop() 
	{
		
		super.onStop();
		bluetoothService.waitMillis(1000);
		bluetoothService.disconnect();
		bluetoothService.close();
		bluetoothService.waitMillis(300);
		Log.v(TAG, "onStop");

		saveState();

		connected = false;
		
		if (receiverRegistered) {
			unregisterReceiver(gattReceiver);
			receiverRegistered = false;
		}
		finish();
	}


	/**
	 * Guards gattReceiver so it is registered at most once between onStart and onStop.
	 */
	private boolean receiverRegistered = false;




}
