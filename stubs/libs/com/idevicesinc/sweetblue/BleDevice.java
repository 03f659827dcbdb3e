/*
 * Stand-in for SweetBlue's BleDevice (com.idevicesinc:sweetblue, a BLE SDK served only from its maker's own
 * repository, not from Maven Central). There is no radio here: this class IS the one simulated wearable, and all of
 * its behaviour lives in this file. Connecting and pairing succeed; a write is kept per characteristic; a read returns
 * what was last written to that characteristic, or zeros; a notification comes only when the app writes to a
 * characteristic whose notifications it has switched on (the device answers with the bytes it was given), which is
 * where the app waits for one to go on. Callbacks arrive on the main thread, as SweetBlue delivers them.
 * The device also keeps an activity log (steps, energy...: see log()); a read command (0x03, the last inode the app
 * holds as 4 big-endian bytes, then 0xff x4) written to the log characteristic is answered by notifications carrying
 * the log from that inode on: a transfer header, then one sector (header + records) per logged entry.
 * It runs a clock from the time the app sets (see now()) and tracks sleep while the app's settings say so: meanwhile
 * it keeps the peak movement of each 5-minute slot (see move()), and when tracking goes off it logs the night.
 */
package com.idevicesinc.sweetblue;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleDevice {

    // GAP "Device Name" characteristic (Bluetooth assigned number 0x2A00): the device knows its own name.
    private static final UUID DEVICE_NAME = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
    // A characteristic nobody has written reads as one ATT payload of zeros (default MTU 23 - 3).
    private static final int DEFAULT_VALUE_LENGTH = 20;
    // The activity log's characteristic: read commands in, the log out as notifications.
    private static final UUID ACTIVITY_LOG = UUID.fromString("00002009-0000-1000-8000-00805f9b34fb");
    // The clock the app sets (BCD: year of the century, month, day, hour, minute, second; local time), and the
    // settings (byte 0, bit 5: sleep tracking on).
    private static final UUID CLOCK = UUID.fromString("00001005-0000-1000-8000-00805f9b34fb");
    private static final UUID SETTINGS = UUID.fromString("00001006-0000-1000-8000-00805f9b34fb");
    private static final long SLOT = 5 * 60 * 1000;

    private final String name;
    private final String macAddress;
    private final int rssi;
    private final byte[] scanRecord;
    private final Map<UUID, byte[]> values = new HashMap<>();
    private final Map<UUID, ReadWriteListener> notifying = new HashMap<>();
    // The activity log: sector i (inode i + 1) holds the records of one logged entry.
    private final List<byte[]> sectors = new ArrayList<>();
    private long clockSetTo, clockSetAt;
    // the device time sleep tracking went on (-1 while off), and the peak movement of each 5-minute slot since
    private long sleepStart = -1;
    private final Map<Long, Integer> movement = new HashMap<>();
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
            actOn(charUuid, data);
            ReadWriteListener notified = notifying.get(charUuid);
            if (notified != null && charUuid.equals(ACTIVITY_LOG) && data.length == 9 && data[0] == 0x03) {
                byte[] log = logFrom(ByteBuffer.wrap(data, 1, 4).getInt());
                for (int i = 0; i < log.length; i += DEFAULT_VALUE_LENGTH) {
                    byte[] part = Arrays.copyOfRange(log, i, Math.min(log.length, i + DEFAULT_VALUE_LENGTH));
                    deliver(notified, new ReadWriteListener.ReadWriteEvent(charUuid, part, true, true));
                }
            } else if (notified != null) deliver(notified, new ReadWriteListener.ReadWriteEvent(charUuid, data.clone(), true, true));
        }
        deliver(listener, new ReadWriteListener.ReadWriteEvent(charUuid, ok ? data.clone() : null, ok, false));
    }

    public void enableNotify(UUID charUuid, ReadWriteListener listener) {
        if (state == BleDeviceState.INITIALIZED) notifying.put(charUuid, listener);
    }

    public void disableNotify(UUID charUuid) {
        notifying.remove(charUuid);
    }

    /**
     * The wearer's activity as the device logs it: a timestamp record (seconds since 1970) and the entry's record
     * (type, then its payload), in a new sector. A record header is the type, then (delta << 10 | length) as 3
     * little-endian bytes. Types: 0x22 steps (count: 2 bytes LE, rate), 0x20 energy (rate since the previous energy
     * record: 2 bytes LE), 0x21 sleep.
     */
    public void log(long timeMillis, int type, byte... payload) {
        ByteArrayOutputStream sector = new ByteArrayOutputStream();
        record(sector, 0x01, littleEndian(timeMillis / 1000, 4));
        record(sector, type, payload);
        sectors.add(sector.toByteArray());
    }

    public void logSteps(long timeMillis, int steps) {
        log(timeMillis, 0x22, (byte) steps, (byte) (steps >> 8), (byte) 0);
    }

    public void logEnergy(long timeMillis, int rate) {
        log(timeMillis, 0x20, (byte) rate, (byte) (rate >> 8));
    }

    /** The device's clock: the time the app last set, run on by the uptime since. */
    private long now() {
        return clockSetTo + SystemClock.uptimeMillis() - clockSetAt;
    }

    /** The wrist moves: the motion sensor reads this magnitude (0-255) now. */
    public void move(int magnitude) {
        if (sleepStart >= 0) movement.merge((now() - sleepStart) / SLOT, magnitude, Math::max);
    }

    private void actOn(UUID charUuid, byte[] data) {
        if (charUuid.equals(CLOCK) && data.length >= 6) {
            Calendar c = Calendar.getInstance();
            c.set(2000 + bcd(data[0]), bcd(data[1]) - 1, bcd(data[2]), bcd(data[3]), bcd(data[4]), bcd(data[5]));
            c.set(Calendar.MILLISECOND, 0);
            clockSetTo = c.getTimeInMillis();
            clockSetAt = SystemClock.uptimeMillis();
        } else if (charUuid.equals(SETTINGS) && data.length > 0) {
            boolean tracking = (data[0] & 0x20) != 0;
            if (tracking && sleepStart < 0) {
                sleepStart = now();
                movement.clear();
            } else if (!tracking && sleepStart >= 0) {
                logNight(sleepStart, now());
                sleepStart = -1;
            }
        }
    }

    private static int bcd(byte b) {
        return (b >> 4 & 0x0F) * 10 + (b & 0x0F);
    }

    /** A sleep record: start (seconds, 4 bytes LE), duration (seconds, 2 bytes LE), then each slot's peak movement. */
    private void logNight(long start, long end) {
        int seconds = (int) ((end - start) / 1000);
        int slots = Math.max(1, (int) ((seconds + SLOT / 1000 - 1) / (SLOT / 1000)));
        byte[] payload = new byte[6 + slots];
        System.arraycopy(littleEndian(start / 1000, 4), 0, payload, 0, 4);
        System.arraycopy(littleEndian(seconds, 2), 0, payload, 4, 2);
        for (int i = 0; i < slots; i++) payload[6 + i] = (byte) (int) movement.getOrDefault((long) i, 0);
        log(start, 0x21, payload);
    }

    private static void record(ByteArrayOutputStream out, int type, byte[] payload) {
        out.write(type);
        out.write(littleEndian(payload.length, 3), 0, 3);
        out.write(payload, 0, payload.length);
    }

    private static byte[] littleEndian(long value, int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) b[i] = (byte) (value >>> (8 * i));
        return b;
    }

    /** Transfer header (0x43, 0, total bytes, sector count, estimated byte count, 0 0), then the sectors from inode on. */
    private byte[] logFrom(int inode) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int count = 0;
        for (int i = Math.max(0, inode - 1); i < sectors.size(); i++, count++) {
            byte[] records = sectors.get(i);
            // sector header: first byte's top bit clear (the sector holds data), 0, byte count, inode, 4 spare bytes
            body.write(0);
            body.write(0);
            body.write(littleEndian(records.length, 2), 0, 2);
            body.write(littleEndian(i + 1, 4), 0, 4);
            body.write(new byte[4], 0, 4);
            body.write(records, 0, records.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x43);
        out.write(0);
        out.write(littleEndian(14 + body.size(), 4), 0, 4);
        out.write(littleEndian(count, 4), 0, 4);
        out.write(littleEndian(body.size(), 2), 0, 2);
        out.write(new byte[2], 0, 2);
        out.write(body.toByteArray(), 0, body.size());
        return out.toByteArray();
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
