package com.quaneria.RGB.stubs;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the real Bluetooth LE RGB bulb (a device, not rebuilt): the app's end of a GATT
 * link to a StandInLight. Where ShadowBluetoothGatt answers at once whether or not anything is
 * there, these calls go to the light at the gatt's address, which answers on the main looper.
 */
@Implements(BluetoothGatt.class)
public class StandInLightGattShadow extends ShadowBluetoothGatt {
    @RealObject private BluetoothGatt gatt;

    private StandInLight light() {
        return StandInLight.find(gatt.getDevice().getAddress());
    }

    @Implementation
    protected boolean connect() {
        return light() != null && light().connect(gatt);
    }

    @Implementation
    protected void disconnect() {
        if (light() != null) {
            light().release(gatt);
        }
    }

    @Implementation
    protected void close() {
        super.close();
        disconnect(); // the light lets go too; a closed gatt hears nothing more
    }

    @Implementation
    protected boolean discoverServices() {
        return answer(() -> super.discoverServices()); // fills getServices(), onServicesDiscovered(gatt, 0)
    }

    @Implementation
    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return StandInLight.DATA.equals(characteristic.getUuid()) && answer(() -> {
            characteristic.setValue(light().statusFrame());
            readIncomingCharacteristic(characteristic); // onCharacteristicRead(gatt, ch, value, 0)
        });
    }

    @Implementation
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        byte[] frame = value == null ? null : value.clone(); // what goes over the air: the value now
        return frame != null && StandInLight.DATA.equals(characteristic.getUuid()) && answer(() -> {
            light().receive(frame);
            writeIncomingCharacteristic(characteristic); // onCharacteristicWrite(gatt, ch, 0)
        });
    }

    /** Sends a request over the link: the light answers later, if the link still holds then. */
    private boolean answer(Runnable answer) {
        if (light() == null || !light().isLinkedTo(gatt)) {
            return false;
        }
        StandInLight.post(() -> {
            if (light() != null && light().isLinkedTo(gatt)) {
                answer.run();
            }
        });
        return true;
    }
}
