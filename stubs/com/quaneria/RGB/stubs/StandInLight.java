package com.quaneria.RGB.stubs;

import android.bluetooth.*;
import android.os.Handler;
import android.os.Looper;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the real Bluetooth LE RGB bulb (a device, not rebuilt): a light that a test puts
 * in range by name and address. It answers LE scans (StandInLightAdapterShadow) and GATT links
 * (StandInLightGattShadow), offers service 0xFFE0 with data characteristic 0x2A06 (read, write,
 * notify; CCCD 0x2902), keeps power, brightness and R, G, B, takes the frames written to it and
 * answers reads with a status frame built from its state. Every answer is posted to the main
 * looper: the test lets it through with shadowOf(Looper.getMainLooper()).idle().
 */
public final class StandInLight {
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID DATA = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final Map<String, StandInLight> lights = new LinkedHashMap<>();
    static final List<StandInLightAdapterShadow> scanners = new ArrayList<>();
    private static Object owner; // the Application of the test these lights belong to

    private final String address;
    private String name;
    private boolean inRange;
    private boolean power = true;
    private int brightness = 255, red = 255, green = 255, blue = 255;
    private final List<byte[]> frames = new ArrayList<>();
    private BluetoothGatt link;

    private StandInLight(String address) { this.address = address; }

    /** Forgets all lights and scans; happens by itself when a new test (new Application) begins. */
    public static void reset() {
        lights.clear();
        scanners.clear();
        owner = RuntimeEnvironment.getApplication();
    }

    static Map<String, StandInLight> registry() {
        if (owner != RuntimeEnvironment.getApplication()) {
            reset();
        }
        return lights;
    }

    /**
     * Brings the light at address in range (a new one, or one taken out before, state kept),
     * advertising as name; scans running now hear it too.
     */
    public static StandInLight putInRange(String name, String address) {
        StandInLight light = registry().computeIfAbsent(address, StandInLight::new);
        light.name = name;
        light.inRange = true;
        ShadowBluetoothDevice device = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
        device.setName(name);
        device.setGattConnectionInterceptor(light::onNewGatt);
        scanners.forEach(scanner -> scanner.report(light));
        return light;
    }

    /** The light put in range at address (maybe taken out since), or null. */
    public static StandInLight find(String address) { return registry().get(address); }

    /** Takes the light out of range: its link drops, scans and connects find nothing. */
    public void takeOutOfRange() {
        inRange = false;
        dropLink();
    }

    /** The light ends its link by itself: the app hears STATE_DISCONNECTED. */
    public void dropLink() { release(link); }

    /** Sets the light's state, as its own buttons would (levels 0..255). */
    public void setState(boolean power, int brightness, int red, int green, int blue) {
        this.power = power;
        this.brightness = brightness & 0xFF;
        this.red = red & 0xFF; this.green = green & 0xFF; this.blue = blue & 0xFF;
    }

    public boolean power() { return power; }
    public int brightness() { return brightness; }
    public int red() { return red; }
    public int green() { return green; }
    public int blue() { return blue; }
    public boolean isConnected() { return link != null; }
    public List<byte[]> framesWritten() { return Collections.unmodifiableList(frames); }
    public byte[] lastFrame() { return frames.isEmpty() ? null : frames.get(frames.size() - 1); }

    String address() { return address; }

    boolean isInRange() { return inRange && lights.get(address) == this; }

    /** Advertisement plus scan response (62 bytes): flags, 16-bit service 0xFFE0, local name. */
    byte[] scanRecord() {
        byte[] record = new byte[62], text = name.getBytes(StandardCharsets.UTF_8);
        int length = Math.min(text.length, record.length - 9);
        byte[] head = {2, 0x01, 0x06, 3, 0x03, (byte) 0xE0, (byte) 0xFF, (byte) (length + 1), 0x09};
        System.arraycopy(head, 0, record, 0, head.length);
        System.arraycopy(text, 0, record, head.length, length);
        return record;
    }

    /** connectGatt to this light's address made gatt: it will find the light's service. */
    private void onNewGatt(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(DATA,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        data.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        shadow(gatt).addDiscoverableService(service);
        shadow(gatt).allowCharacteristicNotification(data);
        connect(gatt);
    }

    /** A connect attempt from gatt: answered STATE_CONNECTED later; an absent light never answers. */
    boolean connect(BluetoothGatt gatt) {
        if (!isInRange()) {
            return false;
        }
        post(() -> {
            if (isInRange() && link == null && !shadow(gatt).isClosed()) {
                link = gatt;
                shadow(gatt).notifyConnection(address); // onConnectionStateChange(gatt, 0, CONNECTED)
            }
        });
        return true;
    }

    /** The link to gatt ends: STATE_DISCONNECTED comes later, or never once gatt is closed. */
    void release(BluetoothGatt gatt) {
        if (gatt != null && link == gatt) {
            link = null;
            post(() -> shadow(gatt).notifyDisconnection(address)); // no callback once closed
        }
    }

    boolean isLinkedTo(BluetoothGatt gatt) { return gatt != null && link == gatt; }

    /** A frame written over the link: recorded; an 'X', 1, 3 frame of 9 bytes sets the state. */
    void receive(byte[] frame) {
        frames.add(frame);
        if (frame.length == 9 && frame[0] == 'X' && frame[1] == 1 && frame[2] == 3) {
            setState(frame[3] != 0, frame[4], frame[6], frame[7], frame[8]);
        }
    }

    byte[] statusFrame() {
        return new byte[] {'X', 1, 3, (byte) (power ? 1 : 0), (byte) brightness, 0, (byte) red, (byte) green, (byte) blue};
    }

    static ShadowBluetoothGatt shadow(BluetoothGatt gatt) { return Shadow.extract(gatt); }

    static void post(Runnable answer) { new Handler(Looper.getMainLooper()).post(answer); }
}
