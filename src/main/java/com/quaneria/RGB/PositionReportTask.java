/*
 * Timer task that reports the next gallery position. Each run sets activity.nextPosition to the
 * selected item plus one, and sends it to activity.handler as a message with what 1 and key pos.
 */
package com.quaneria.RGB;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

class PositionReportTask extends TimerTask {
    final ImageActivity activity ;
    public volatile boolean running = true;

    PositionReportTask(ImageActivity imageActivity) {
        activity  = imageActivity;
    }

    public void run() {
        synchronized(this) {
            // While running is false the task waits on itself, and only a notify on this object
            // lets the loop check the flag again.
            while(!running) {
                try {
                    Thread.sleep(100);
                    this.wait();
                } catch (InterruptedException e) {
                    Thread.interrupted();
                }
            }
        }

        try {
            activity.nextPosition = activity.gallery.getSelectedItemPosition() + 1;
            System.out.println("" + activity.nextPosition);
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("pos",  activity.nextPosition);
            message.setData(bundle);
            message.what = 1;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
