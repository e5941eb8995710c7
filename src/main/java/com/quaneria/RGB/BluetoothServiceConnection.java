package com.quaneria.RGB;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class BluetoothServiceConnection implements ServiceConnection {
    final SearchView searchView;

    BluetoothServiceConnection(SearchView view) {
        this.searchView = view;
    }

    /**
     * Takes the service from the binder. A failed initialize finishes the screen, but the listener
     * is still set after that.
     */
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.searchView.deviceTask = ((LocalBinder)binder).getService();
        if(!this.searchView.deviceTask.initialize()) {
            Log.e(this.searchView.scanButton, "Unable to initialize Bluetooth");
            this.searchView.finish();
        }

        this.searchView.deviceTask.setListener(this.searchView.serviceListener);
    }

    public void onServiceDisconnected(ComponentName name) {
        // Runs when the service connection is lost. Any later use of deviceTask must allow for
        // null.
        this.searchView.deviceTask = null;
    }
}
