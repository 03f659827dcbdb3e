/*
 * Stand-in for SweetBlue's BleDevice (com.idevicesinc:sweetblue, a BLE SDK served only from its maker's own
 * repository, not from Maven Central). There is no radio here: this class IS the one simulated wearable, and all of
 * its behaviour lives in this file. Connecting and pairing succeed; a write is kept per characteristic; a read returns
 * what was last written to that characteristic, or zeros; a notification comes only when the app writes to a
 * characteristic whose notifications it has switched on (the device answers with the bytes it was given), which is
 * where the app waits for one to go on. Callbacks arrive on the main thread, as SweetBlue delivers them.
 */
package com.idevicesinc.sweetblue;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BleDevice {

    // GAP "Device Name" characteristic (Bluetooth assigned number 0x2A00): the device knows its own name.
    private static final UUID DEVICE_NAME = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
    // A characteristic nobody has written reads as one ATT payload of zeros (default MTU 23 - 3).
    private static final int DEFAULT_VALUE_LENGTH = 20;

    private final String name;
    private final String macAddress;
    private final int rssi;
    private final byte[] scanRecord;
    private final Map<UUID, byte[]> values = new HashMap<>();
    private final Map<UUID, ReadWriteListener> notifying = new HashMap<>();
    private BleDeviceState state = BleDeviceState.DISCONNECTED;

    BleDevice(String name, String macAddress, int rssi, UUID advertisedService) {
        this.name = name;
        this.macAddress = macAddress;
        this.rssi = rssi;
        this.scanRecord = advertisement(name, advertisedService);
        values.put(DEVICE_NAME, name.getBytes(StandardCharsets.US_ASCII));
    }

    /** Flags, the complete list of 128-bit service UUIDs (one), the complete local name. */
    private static byte[] advertisement(String name, UUID service) {
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[3 + 18 + 2 + nameBytes.length];
        int i = 0;
        record[i++] = 2; record[i++] = 0x01; record[i++] = 0x06;
        record[i++] = 17; record[i++] = 0x07;
        long lsb = service.getLeastSignificantBits(), msb = service.getMostSignificantBits();
        for (int b = 0; b < 8; b++) record[i++] = (byte) (lsb >>> (8 * b));   // little-endian on air
        for (int b = 0; b < 8; b++) record[i++] = (byte) (msb >>> (8 * b));
        record[i++] = (byte) (nameBytes.length + 1); record[i++] = 0x09;
        System.arraycopy(nameBytes, 0, record, i, nameBytes.length);
        return record;
    }

    public int getRssi() { return rssi; }

    public String getMacAddress() { return macAddress; }

    public String getName_debug() { return name; }

    public String getName_native() { return name; }

    public byte[] getScanRecord() { return scanRecord.clone(); }

    public boolean is(BleDeviceState s) { return state == s; }

    public void connect(final StateListener listener) {
        state = BleDeviceState.CONNECTING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                state = BleDeviceState.INITIALIZED;
                if (listener != null) listener.onEvent(new StateListener.StateEvent(BleDevice.this, BleDeviceState.INITIALIZED));
            }
        });
    }

    public void disconnect() {
        state = BleDeviceState.DISCONNECTED;
        notifying.clear();
    }

    public void read(final UUID charUuid, final ReadWriteListener listener) {
        final boolean ok = state == BleDeviceState.INITIALIZED;
        final byte[] value = ok ? valueOf(charUuid) : null;
        deliver(listener, new ReadWriteListener.ReadWriteEvent(charUuid, value, ok, false));
    }

    public void write(UUID charUuid, byte[] data) {
        write(charUuid, data, null);
    }

    public void write(UUID charUuid, byte[] data, ReadWriteListener listener) {
        boolean ok = state == BleDeviceState.INITIALIZED && data != null;
        if (ok) {
            values.put(charUuid, data.clone());
            ReadWriteListener notified = notifying.get(charUuid);
            if (notified != null) deliver(notified, new ReadWriteListener.ReadWriteEvent(charUuid, data.clone(), true, true));
        }
        deliver(listener, new ReadWriteListener.ReadWriteEvent(charUuid, ok ? data.clone() : null, ok, false));
    }

    public void enableNotify(UUID charUuid, ReadWriteListener listener) {
        if (state == BleDeviceState.INITIALIZED) notifying.put(charUuid, listener);
    }

    public void disableNotify(UUID charUuid) {
        notifying.remove(charUuid);
    }

    private byte[] valueOf(UUID charUuid) {
        byte[] v = values.get(charUuid);
        return v != null ? v.clone() : new byte[DEFAULT_VALUE_LENGTH];
    }

    private void deliver(final ReadWriteListener listener, final ReadWriteListener.ReadWriteEvent event) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(event);
            }
        });
    }

    public interface ReadWriteListener {

        void onEvent(ReadWriteEvent e);

        class ReadWriteEvent {
            private final UUID charUuid;
            private final byte[] data;
            private final boolean success;
            private final boolean notification;

            ReadWriteEvent(UUID charUuid, byte[] data, boolean success, boolean notification) {
                this.charUuid = charUuid;
                this.data = data;
                this.success = success;
                this.notification = notification;
            }

            public UUID charUuid() { return charUuid; }

            public byte[] data() { return data; }

            public boolean wasSuccess() { return success; }

            public boolean isNotification() { return notification; }

            @Override
            public String toString() { return charUuid + " " + Arrays.toString(data); }
        }
    }

    public interface StateListener {

        void onEvent(StateEvent e);

        class StateEvent {
            private final BleDevice device;
            private final BleDeviceState entered;

            StateEvent(BleDevice device, BleDeviceState entered) {
                this.device = device;
                this.entered = entered;
            }

            public BleDevice device() { return device; }

            public boolean didEnter(BleDeviceState s) { return entered == s; }
        }
    }
}
