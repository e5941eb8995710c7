/*
 * Posted after a throttled send; setting canSend to 1 allows the next send.
 */
package com.quaneria.RGB;

class ResetFlagRunnable implements Runnable
{

	final ShowControlLight light;
	
	ResetFlagRunnable(ShowControlLight l)
	{
		light = l;
	}
	
	@Override
	public void run() {
				
				light.canSend = 1;
	}

}
