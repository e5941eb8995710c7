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
class DeviceListAdapter2 extends BaseAdapter {
    final DeviceScanActivity activity;
     /**
      * Holds device addresses, which connectIfSelected compares with scanned addresses.
      */
     private ArrayList names;
    private LayoutInflater inflater;


    public DeviceListAdapter2(
            DeviceScanActivity deviceScanActivity) {
        super();
        this.activity = deviceScanActivity;
        names = new ArrayList();
        inflater = activity.getLayoutInflater();
     }


    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
     */
    public String getName(int index) {
        return (String) names.get(index);
    }

    public void clear() {
          names.clear();
    }


    /**
     * Duplicates are ignored, so each address appears only once.
     */
    public void add(String device) {
        if (!names.contains(device)) {
               names.add(device);
        }
    }

    public void removeAt(int index) {
        names.remove(index);
    }


    /**
     * Called for each matching scan result. It acts only when the address is listed and equals the
     * selected light.
     */
    public void connectIfSelected(String address) {
        if ( names.contains(address)) {
            if (address.equals(activity.selectedLightName)) {

                // listState 0 stops later scan results from reaching here, so connect is issued
                // once per attempt.
                activity.listState = 0;
                activity.connecting = true;

                Intent intent = new Intent(activity, LightControlActivity.class);
                intent.putExtra("DEVICE_NAME", "NEW LIGHT");
                intent.putExtra("DEVICE_ADDRESS", activity.selectedLightName);

                if (activity.scanning) {
                    activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
                    activity.scanning = false;
                }

                // The countdown is re-armed with maxBrightness for the connect phase.
                activity.controlState = activity.maxBrightness;

                activity.selectedName=activity.selectedLightName;
                activity.bleService.connect(activity.selectedName);
            }
        }
    }

    @Override
    public int getCount() {
        return names.size();
     }

    @Override
    public Object getItem(int i) {
        return names.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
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

         // Listeners and tags are reset on every bind because recycled rows still carry the
         // previous position.
         viewHolder.lightButton.setOnClickListener(activity.listClickListener);
        viewHolder.lightButton.setTag(i);
        viewHolder.editButton.setOnClickListener(activity.listClickListener);
        viewHolder.editButton.setTag(i);
        viewHolder.nameView.setOnClickListener(activity.listClickListener);
        viewHolder.nameView.setTag(i);
        viewHolder.nameView.setOnLongClickListener(activity);

        // The shown name comes from getLightName(i), not from names. A null or empty name falls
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

        // A light that is off shows colorImages at index sleepSeconds.
        if (activity.getLightOnOff(i) == 0) {
             viewHolder.lightButton
                     .setImageResource(activity.colorImages[activity.sleepSeconds]);

        } else if (activity.getWhiteLight(i).equals("RGBLightOne")){
             // The key is the three values joined without separators, so 255, 0, 0 gives "25500".
             // Only the first 12 colorValues are checked, and the last match wins. With no match,
             // the recycled image stays.
             String CurrenlyColor = "" + activity.getLightRed(i) + activity.getLightGreen(i) + activity.getLightBlue(i);
             Log.v("VVVVVVVVVVVVVVVVVVVVVString CurrenlyColor=",CurrenlyColor);

             for (int j = 0; j < 12; j++) {
                 if (activity.colorValues[j].equals(CurrenlyColor)) {
                     viewHolder.lightButton.setImageResource(activity.colorImages[j]);

                 }
             }

        }else {

            // Lights of other types always show colorImages[11].
            viewHolder.lightButton.setImageResource(activity.colorImages[11]);

        }



        return view;
    }

}
