/*
 * Keeps the list of light addresses shown on the scan screen and builds one row per address. Row
 * position is the shared key: getView tags each button and the name with it, and
 * ListItemClickListener reads it back. Names, on/off state and colour are also fetched from the
 * activity by that position. connectIfSelected is the hand-off from scanning to connecting, and it
 * re-arms controlState for the connect phase.
 */
package com.quaneria.RGB;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

// Adapter for holding devices found through scanning.
class ScanActivityListAdapter extends BaseAdapter {
    final DeviceScanActivity activity;
     /**
      * Holds address strings in insertion order with no duplicates, and an index into it is the
      * row position.
      */
     private ArrayList addresses;
    private LayoutInflater inflater;


    public ScanActivityListAdapter(
            DeviceScanActivity deviceScanActivity) {
        super();
        this.activity = deviceScanActivity;
        addresses = new ArrayList();
        inflater = activity.getLayoutInflater();
     }


    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public String getAddress(int index) {
        return (String) addresses.get(index);
    }

    public void clear() {
          addresses.clear();
    }


    public void add(String device) {
        // An address already present is ignored, so repeated scan results for one light add one
        // row.
        if (!addresses.contains(device)) {
               addresses.add(device);
        }
    }

    public void removeAt(int index) {
        // Later rows move up by one, so positions stored in tags stay stale until the list
        // redraws.
        addresses.remove(index);
    }


    public void connectIfSelected(String address) {
        // Acts only for an address that is in the list and is also the tapped one; all other scan
        // hits are ignored.
        if ( addresses.contains(address)) {
            if (address.equals(activity.selectedAddress)) {

                // lookingForLight 0 stops later scan results from reaching here, so connect is issued
                // once per attempt.
                activity.lookingForLight = 0;
                // connected is set before the link is up, and ScanActivityGattReceiver reads it
                // when a disconnect arrives.
                activity.connected = true;

                Intent intent = new Intent(activity, LightControlActivity.class);
                intent.putExtra("DEVICE_NAME", "NEW LIGHT");
                intent.putExtra("DEVICE_ADDRESS", activity.selectedAddress);

                if (activity.scanning) {
                    activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
                    activity.scanning = false;
                }

                // The countdown is re-armed with connectCountdownStart for the connect phase.
                activity.controlState = activity.connectCountdownStart;

                activity.connectedAddress=activity.selectedAddress;
                // connectedAddress is also used by ScanActivityServiceConnection, which connects
                // to it when the service binding arrives.
                activity.bleService.connect(activity.connectedAddress);
            }
        }
    }

    @Override
    public int getCount() {
        return addresses.size();
     }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when rows are removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DeviceListViewHolder viewHolder;
        // General ListView optimization code.
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_device, null);
            viewHolder = new DeviceListViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.device_name);
            viewHolder.lightButton = ((ImageButton) view.findViewById(R.id.lightImageButton));
            viewHolder.editButton = ((ImageButton) view.findViewById(R.id.editLightButton));
            view.setTag(viewHolder);
        } else {
            viewHolder = (DeviceListViewHolder) view.getTag();
        }

         // Listeners and tags are set on every call, because a recycled row may have shown another
         // position. The tag is the Integer position that ListItemClickListener parses.
         viewHolder.lightButton.setOnClickListener(activity.listClickListener);
        viewHolder.lightButton.setTag(i);
        viewHolder.editButton.setOnClickListener(activity.listClickListener);
        viewHolder.editButton.setTag(i);
        viewHolder.nameView.setOnClickListener(activity.listClickListener);
        viewHolder.nameView.setTag(i);
        viewHolder.nameView.setOnLongClickListener(activity);

        // The shown name comes from getLightName(i), not from addresses. A null or empty name falls
        // back to unknown_device.
        String deviceName = activity.getLightName(i);
        if (deviceName != null && deviceName.length() > 0)
            viewHolder.nameView.setText(deviceName);
        else
            viewHolder.nameView.setText(R.string.unknown_device);



        //background Color zebra stripes
        if (i % 2 != 0)
            view.setBackgroundColor(Color.rgb(11, 95, 166));
        else
            view.setBackgroundColor(Color.rgb(3, 110, 183));

        // A light that is off shows colorImages at index offImageIndex.
        if (activity.getLightOnOff(i) == 0) {
             viewHolder.lightButton
                     .setImageResource(activity.colorImages[activity.offImageIndex]);

        } else if (activity.getWhiteLight(i).equals("RGBLightOne")){
             // The key is the three values joined without separators, so 255, 0, 0 gives "25500".
             // Only the first 12 colorCodes are checked, and the last match wins. With no match,
             // the recycled image stays.
             String currentColor = "" + activity.getLightRed(i) + activity.getLightGreen(i) + activity.getLightBlue(i);
             Log.v("VVVVVVVVVVVVVVVVVVVVVString currentColor=",currentColor);

             for (int j = 0; j < activity.offImageIndex; j++) {
                 if (activity.colorCodes[j].equals(currentColor)) {
                     viewHolder.lightButton.setImageResource(activity.colorImages[j]);

                 }
             }

        }else {

            // Any light whose getWhiteLight value is not RGBLightOne shows the image at index 11,
            // whatever its colour values.
            viewHolder.lightButton.setImageResource(activity.colorImages[11]);

        }



        return view;
    }

}
