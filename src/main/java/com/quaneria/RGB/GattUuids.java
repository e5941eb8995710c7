/*
 * Holds well-known GATT UUID strings and a static map from UUID text to a readable label, filled
 * once when the class loads.
 */
package com.quaneria.RGB;

import java.util.HashMap;

public class GattUuids {
    /**
     * Heart rate measurement characteristic, 16-bit id 2A37, also used as a key in the map below.
     */
    public static String heartRateMeasurement = "00002a37-0000-1000-8000-00805f9b34fb";
    private static HashMap attributes = new HashMap();
    /**
     * Client characteristic configuration descriptor, 16-bit id 2902 in the Bluetooth base UUID.
     */
    public static String clientCharacteristicConfig = "00002902-0000-1000-8000-00805f9b34fb";

    // UUID to readable description
    static {
        // Each short id sits in the Bluetooth base UUID form 0000xxxx-0000-1000-8000-00805f9b34fb.
        attributes.put("00001800-0000-1000-8000-00805f9b34fb", "Service GAP (1800)");
        attributes.put("00001801-0000-1000-8000-00805f9b34fb", "Service GATT (1801)");
        attributes.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service (180A)");
        attributes.put("00001803-0000-1000-8000-00805f9b34fb", "Service LINK LOSS user Read/write (1803)");
        attributes.put("00001802-0000-1000-8000-00805f9b34fb", "Service ALERT user Write(1802)");
        attributes.put("00001804-0000-1000-8000-00805f9b34fb", "Service TX POWER (1804)");
        attributes.put("0000180f-0000-1000-8000-00805f9b34fb", "Service  (180F)");
        attributes.put("0000ffa0-0000-1000-8000-00805f9b34fb", "Service  (18A0)");
        attributes.put("0000ffe0-0000-1000-8000-00805f9b34fb", "Service KEY (18E0)");
        attributes.put(heartRateMeasurement, "Heart Rate Measurement");
        attributes.put("00002a06-0000-1000-8000-00805f9b34fb", "Write Alert");
        attributes.put("00002a06-0000-1000-8000-00805f9b34fb", "Read  Write data");
    }
}
