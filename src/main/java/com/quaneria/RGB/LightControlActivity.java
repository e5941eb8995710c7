/*
 * Screen for one light, chosen by its address. onCreate reads the name and address from the
 * intent, wires a 0–255 brightness slider, binds BluetoothLeService and starts a connect
 * countdown; LightServiceConnection then connects once the service is bound. Connection broadcasts
 * reach LightGattUpdateReceiver only between onResume and onPause. The menu reconnects,
 * disconnects or leaves, and the slider writes color frames through the bound service while mode
 * is 1.
 */
package com.quaneria.RGB;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.SeekBar;

import java.util.ArrayList;

public class LightControlActivity extends Activity {
  final static String TAG = LightControlActivity.class.getSimpleName();
  
  /**
   * Null until LightServiceConnection receives the binder, and null again after the service
   * disconnects.
   */
  BluetoothLeService bluetoothService; // 蓝牙服务
  BluetoothAdapter bluetoothAdapter;
  String deviceAddress; 
  
  boolean busy = false;
  
  /**
   * Countdown value for ConnectErrorRunnable; startConnectCountdown sets it to 5.
   */
  int connectCount = 0;
  /**
   * ColorSeekBarListener writes only while this is 1; it starts at 0.
   */
  int mode = 0;
  int flag = 0;
  
  private String deviceName;
  
  final private String deviceNameKey = "NAME";
  final private String deviceAddressKey = "UUID";
  
  /**
   * Current color and brightness sent in each frame; 0xff is -1 as a Java byte but goes out as the
   * byte 0xFF.
   */
  byte red  = (byte) 0xff;
  byte green = (byte) 0xff;
  byte blue = (byte) 0xff;
  byte brightness = (byte) 0xff;
  
  byte yellowRed  = (byte) 0xff;
  byte yellowGreen = (byte) 0xbf;
  byte yellowBlue = (byte) 0x5c;
  
  public SeekBar seekBar;
  public ProgressDialog progressDialog = null;
  Handler handler = new Handler();
  public Button colorButton = null;
  public Button yellowButton = null;
  
  int count = 0;
  
  int index = 0;
  
  int[] colors = null;  
  
  int step = 0;
  
  long lastTime = 0;
  
  private ArrayList devices = new ArrayList();
  
  @SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gatt_services_characteristics);
    
    getActionBar().setBackgroundDrawable(this.getBaseContext().getResources().getDrawable(R.drawable.back_ground));
    getActionBar().show();
    
    seekBar = (SeekBar)findViewById(R.id.seekBar1);
    
    // The range 0–255 matches the single byte the frame has for brightness.
    seekBar.setMax(255);
    // The listener is attached after this call, so setting the initial position sends nothing; the
    // service is not bound yet at this point.
    seekBar.setProgress(10);
 
    seekBar.setOnSeekBarChangeListener(seekBarListener);
    
    Button button = (Button)findViewById(R.id.button_on);
    button.setOnClickListener(clickListener);
    button = (Button)findViewById(R.id.button_off);
    button.setOnClickListener(clickListener);
    // The color button gets a background but no click listener.
    colorButton = (Button)findViewById(R.id.button_Color);
    colorButton.setBackgroundColor(Color.rgb(0, 255, 255));
    yellowButton = (Button)findViewById(R.id.button_yellow);
    yellowButton.setBackgroundColor(Color.rgb(yellowRed, yellowGreen, yellowBlue));
    yellowButton.setOnClickListener(clickListener);
    
    final Intent intent = getIntent();
    deviceName = intent.getStringExtra("DEVICE_NAME");
    deviceAddress = intent.getStringExtra("DEVICE_ADDRESS");
    
    final BluetoothManager bluetoothManager =
            (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
    bluetoothAdapter = bluetoothManager.getAdapter();

    getActionBar().setDisplayHomeAsUpEnabled(true);
    // Binding is asynchronous; the connection starts in LightServiceConnection once the binder
    // arrives.
    bindService(new Intent(this, BluetoothLeService.class), serviceConnection, BIND_AUTO_CREATE);
    startConnectCountdown();
  }

  /** ConnectErrorRunnable counts down while connecting; LightGattUpdateReceiver stops it. */
  void startConnectCountdown()
  {
    connectCount = 5;
    // Removing first keeps only one countdown pending when this runs again from the connect menu
    // item.
    handler.removeCallbacks(connectErrorRunnable);
    handler.postDelayed(connectErrorRunnable, 1000);
  }

  @Override
public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.gatt_services, menu);
    return true;
  }

  @Override
protected void onDestroy()
  {
    super.onDestroy();  
    // Stops the countdown so it cannot run after the activity is gone; the service binding is
    // released afterwards.
    handler.removeCallbacks(connectErrorRunnable);
    unbindService(serviceConnection);
  }

  @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    switch(item.getItemId())
    {
      case R.id.menu_connect:
      {
        bluetoothService.connect(deviceAddress);
        startConnectCountdown();
      }
      break;
      case R.id.menu_disconnect:
      {
        bluetoothService.disconnect();            
      }
      break;
      case android.R.id.home: 
      {
    	    // Disconnects before going back.
    	    bluetoothService.disconnect();
            onBackPressed();
            break;
      }
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override
	protected void onPause() { super.onPause(); unregisterReceiver(gattUpdateReceiver); }
  @Override
	public void onRestart() { super.onRestart(); Log.v(TAG,"onRestart"); }

    @Override
	protected void onResume() {
      super.onResume();      
      // Only the connect and disconnect actions are received here.
      IntentFilter filter = new IntentFilter("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
      filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
      registerReceiver(gattUpdateReceiver, filter);
    }
    
    @Override
	public void onStart()
    {
      super.onStart();        
      Log.v(TAG,"onStart");    
    }
    
    @Override
	public void onStop()
    {
      super.onStop(); 
      Log.v(TAG,"onStop");  
    }
        
    //与服务端进行绑定
    private final ServiceConnection serviceConnection = new LightServiceConnection(this);
    
	/**
	 * These listeners are fields created during construction, so they already exist when onCreate
	 * and onResume attach them.
	 */
	private final BroadcastReceiver gattUpdateReceiver = new LightGattUpdateReceiver(this);

	private final ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);
    
    /********          EMPTY CLICK LISTENER                 ********/
    private View.OnClickListener clickListener = new EmptyClickListener(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new ColorSeekBarListener(this);

    /**
     * Posted by startConnectCountdown and removed in onDestroy.
     */
    Runnable connectErrorRunnable = new ConnectErrorRunnable(this);
}
