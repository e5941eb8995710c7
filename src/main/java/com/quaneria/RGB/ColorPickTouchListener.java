/*
 * Picks a color from the wheel bitmap under the finger. When the color matches a preset, it stores
 * the preset on ShowControlLight and writes a frame with the current brightness. Returning true
 * consumes the gesture, so move events keep arriving and dragging keeps picking.
 */
package com.quaneria.RGB;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ColorPickTouchListener implements View.OnTouchListener 
{
	final ShowControlLight light;
	
	ColorPickTouchListener(ShowControlLight l)
	{
		light = l;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();

		Log.v("gggggggg", "X = "+x+"  Y = "+y);
		
		// Touch coordinates are used directly as bitmap pixel positions; row 0, column 0 and
		// anything off the bitmap are excluded.
		if(x > 0 && y > 0 && x < light.wheelBitmap.getWidth() && y < light.wheelBitmap.getHeight())
		{
			
			int pixel = light.wheelBitmap.getPixel(x, y);    
			
			int r = Color.red(pixel);    
			int g = Color.green(pixel);    
			int b = Color.blue(pixel);
			
			// Black pixels are skipped.
			if(!(r == 0 && g == 0 && b  == 0))
			{
				
				Log.v("gggggggg", "r = "+r+"  g = "+g+"  b = "+b);
				
				if(light.canSend > 0)
				{	
					
					// The throttle is cleared before any match is found, so even an unmatched
					// color blocks picks for 200 ms.
					light.canSend = 0;
					
					light.handler.postDelayed(light.resetRunnable, 200);
					
					// The key is the decimal channels joined together, so r=255, g=0, b=128 gives
					// "2550128"; only the first 11 colorKeys are compared.
					String s = ""+r+g+b;
					
					Log.v("xxxxxxx", s);

					for(int i = 0; i < 11; i ++)
					{
						if(light.colorKeys[i].equals(s))
						{

							light.red = (byte) light.colorValues[i][0];
							light.green = (byte) light.colorValues[i][1];
							light.blue = (byte) light.colorValues[i][2];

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
						}
					}
				}
			}
		}

		return true;
	}

	
}
