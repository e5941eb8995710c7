/*
 * Backs the scanned-device list of SearchView. items holds device addresses in display order
 * without duplicates. addDevice also registers each new address with SearchView.addLight, so row
 * positions line up with SearchView.getLightName. Each row view wires its name field, coating and
 * functions views to listeners that find the row through its position. connectDevice stops
 * scanning and starts a connection for the selected address.
 */
package com.quaneria.RGB;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

class DeviceListAdapter extends BaseAdapter 
{
	
	final SearchView searchView;
	
	private LayoutInflater inflater;
    /**
     * A raw list of address strings; a position here is the row index used by every other method.
     */
    private ArrayList items = new ArrayList();
    
    public DeviceListAdapter(SearchView v) {
		super();
		searchView = v;
		this.inflater = searchView.getLayoutInflater();
	}

	/** 获得当前下标的bluetooth的MAC地址*/
    public String getAddress(int position) {
        return (String) items.get(position);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Adds to items only, without calling addLight.
     */
    public void addAddress(String address) {
        if (!items.contains(address))
            items.add(address);
    }

	public void addDevice(String deviceAddress,String deviceName) 
    {

		Log.e("eeeeeeee","2122222StartClickListener3333333333"+deviceName);  

		// Duplicate addresses are ignored, so a device reported by several scan results appears
		// once and addLight runs once for it.
		if (!items.contains(deviceAddress))
		{
    		items.add(deviceAddress);
    		searchView.addLight(deviceAddress,deviceName);
		}
		
    }
    
    /**
     * Removes by index, shifting later rows up by one.
     */
    public void removeDevice(int pos) {
        items.remove(pos);
    }
    public void connectDevice(String address)
    {
    	// Acts only when the address is listed and is the one chosen in SearchView; any other
    	// address is ignored.
    	if (items.contains(address) && address.equals(searchView.selectedAddress))
    	{
    		// Scanning is stopped before connecting.
    		if (searchView.scanning) {
        		searchView.bluetoothAdapter.stopLeScan(searchView.leScanCallback);
        		searchView.scanning = false;
            }  
    			
    		searchView.lookingForLight = 0;
    			
    		searchView.connected = true;
    				
    		Intent intent 
    		= new Intent(searchView, LightControlActivity.class);
    				
    		intent.putExtra("DEVICE_NAME", "NEW LIGHT");
    		intent.putExtra("DEVICE_ADDRESS", searchView.selectedAddress);
    				
    		// The countdown restarts at connectCountdownStart, and the address is recorded before
    		// connect is called, so connect uses the selected address.
    		searchView.connectCount = searchView.connectCountdownStart;
    				
    		searchView.connectedAddress = searchView.selectedAddress;
    				
    		searchView.leService.connect(searchView.connectedAddress);
    	}
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // General ListView optimization code.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_item, null);
            holder.editText = (EditText) convertView.findViewById(R.id.tv_item);
            holder.coatingText = (TextView) convertView.findViewById(R.id.tv_coating);
            holder.functionsText = (TextView) convertView.findViewById(R.id.tv_functions);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position tag lets the shared text watcher and the coating click listener tell which
        // row fired.
        holder.editText.setTag(pos);
        holder.editText.addTextChangedListener(new LightNameTextWatcher(searchView,holder.editText));
        String name = searchView.getLightName(pos);
        if (name != null && name.length() > 0) {
            holder.editText.setText(name);
        } else {
            holder.editText.setText(R.string.unknown_device);
        }
        holder.editText.setSelection(holder.editText.length());
        ListItemTouchListener touchListener = new ListItemTouchListener(this,pos);
        holder.editText.setOnTouchListener(touchListener);
        holder.editText.setOnLongClickListener(touchListener);
        // A recycled row may have had its coating hidden and its functions enabled by
        // CoatingHideAnimationListener, so both are reset here.
        holder.coatingText.setVisibility(View.VISIBLE);
        holder.coatingText.setTag(pos);
        holder.coatingText.setOnClickListener(searchView.itemClickListener);
        holder.functionsText.setClickable(false);

        // Odd and even rows get alternating blues.
        if (pos % 2 != 0) {
            convertView.setBackgroundColor(Color.rgb(11, 93, 166));
            holder.coatingText.setBackgroundColor(Color.rgb(40, 182, 232));
        } else {
            convertView.setBackgroundColor(Color.rgb(4, 110, 184));
            holder.coatingText.setBackgroundColor(Color.rgb(73, 192, 235));
        }
        return convertView;
    }

}
