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
     * Takes the service from the binder. A failed initialize finishes the screen, but connect is
     * still called after that.
     */
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.searchView.leService = ((LocalBinder)binder).getService();
        if(!this.searchView.leService.initialize()) {
            Log.e(this.searchView.logTag, "Unable to initialize Bluetooth");
            this.searchView.finish();
        }

        this.searchView.leService.connect(this.searchView.connectedAddress);
    }

    public void onServiceDisconnected(ComponentName name) {
        // Runs when the service connection is lost. Any later use of leService must allow for
        // null.
        this.searchView.leService = null;
    }
}
