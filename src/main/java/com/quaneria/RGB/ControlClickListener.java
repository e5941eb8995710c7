/*
 * One click handler shared by the buttons of ShowControlLight, dispatched by view id. Each light
 * command builds a 9-byte frame from the light's current brightness and red, green, blue, writes
 * it through the Bluetooth service, then records powerState and refreshes the power view. The on
 * and off frames differ only in byte 3: 1 for on with powerState 1, and 0 for off with powerState
 * 0. The back button sends nothing; it waits, saves and closes the screen.
 */
package com.quaneria.RGB;

import android.util.Log;
import android.view.View;

class ControlClickListener implements View.OnClickListener 
{
	final ShowControlLight light;
	
	ControlClickListener(ShowControlLight l)
	{
		light = l;
	}

	@Override
	public void onClick(View v) 
	{
		if (R.id.button_on == v.getId())
		{
			byte[] orderData = new byte[9];
			orderData[0] = 'X';
			orderData[1] = (byte) 1;
			orderData[2] = 0x3;
			orderData[3] = 0x1;
			orderData[4] = light.brightness;
			orderData[5] = (byte) 0;
			orderData[6] = light.red;
			orderData[7] = light.green;
			orderData[8] = light.blue;

			light.bluetoothService.writeCustomCharacteristic(orderData);

			light.powerState = 1;
			light.updatePowerView();

		} else if (R.id.button_off == v.getId()) {
			// Same frame as the on button except that byte 3 is 0.
			byte[] orderData = new byte[9];
			orderData[0] = 'X';
			orderData[1] = (byte) 1;
			orderData[2] = 0x3;
			orderData[3] = 0x0;
			orderData[4] = light.brightness;
			orderData[5] = (byte) 0;
			orderData[6] = light.red;
			orderData[7] = light.green;
			orderData[8] = light.blue;

			light.bluetoothService.writeCustomCharacteristic(orderData);

			light.powerState = 0;

			light.updatePowerView();

		} else if (R.id.colorwheelimagebutton_back == v.getId()) {

			// Calls the service's waitMillis with 500 before saving and leaving.
			light.bluetoothService.waitMillis(500);

			// saveState runs before finish. The transition is set just after finish so that it
			// applies to this exit.
			light.saveState();

			light.finish();

			light.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		} else if (R.id.daywritetextveiw == v.getId()) {
			// The day preset replaces the stored color, so later brightness changes and on
			// commands keep using it.
			light.red = light.dayRed;
			light.green = light.dayGreen;
			light.blue = light.dayBlue;

			byte[] orderData = new byte[9];
			orderData[0] = 'X';
			orderData[1] = (byte) 1;
			orderData[2] = 0x3;
			orderData[3] = 0x1;
			orderData[4] = light.brightness;
			orderData[5] = (byte) 0;
			orderData[6] = light.red;
			orderData[7] = light.green;
			orderData[8] = light.blue;

			light.bluetoothService.writeCustomCharacteristic(orderData);

			light.powerState = 1;

			light.updatePowerView();
		} else if (R.id.warmwritetextveiw == v.getId()) {
			// Warm sets all three channels to the same warmValue.
			light.red = light.warmValue;
			light.green = light.warmValue;
			light.blue = light.warmValue;

			byte[] orderData = new byte[9];
			orderData[0] = 'X';
			orderData[1] = (byte) 1;
			orderData[2] = 0x3;
			orderData[3] = 0x1;
			orderData[4] = light.brightness;
			orderData[5] = (byte) 0;
			orderData[6] = light.red;
			orderData[7] = light.green;
			orderData[8] = light.blue;

			light.bluetoothService.writeCustomCharacteristic(orderData);

			light.powerState = 1;

			light.updatePowerView();
		} else if (R.id.onoffimagebutton == v.getId()) {
			// Toggles by the recorded powerState: 0 sends the on frame, and any other value sends
			// the off frame.
			if (light.powerState == 0) {
				Log.v(ShowControlLight.TAG, "seekBarWWWW2222222222222222");
				byte[] orderData = new byte[9];
				orderData[0] = 'X';
				orderData[1] = (byte) 1;
				orderData[2] = 0x3;
				orderData[3] = 0x1;
				orderData[4] = light.brightness;
				orderData[5] = (byte) 0;
				orderData[6] = light.red;
				orderData[7] = light.green;
				orderData[8] = light.blue;
				light.bluetoothService.writeCustomCharacteristic(orderData);

				light.powerState = 1;

				light.updatePowerView();
			} else {
				byte[] orderData = new byte[9];
				orderData[0] = 'X';
				orderData[1] = (byte) 1;
				orderData[2] = 0x3;
				orderData[3] = 0x0;
				orderData[4] = light.brightness;
				orderData[5] = (byte) 0;
				orderData[6] = light.red;
				orderData[7] = light.green;
				orderData[8] = light.blue;
				light.bluetoothService.writeCustomCharacteristic(orderData);

				light.powerState = 0;

				light.updatePowerView();
			}
		}

	}

}
