/*
 * Stand-in for SweetBlue's BleDevice (com.idevicesinc:sweetblue, a BLE SDK served only from its maker's own
 * repository, not from Maven Central). There is no radio here: this class IS the one simulated wearable, and all of
 * its behaviour lives in this file. Connecting and pairing succeed; a write is kept per characteristic; a read returns
 * what was last written to that characteristic, or zeros; a notification comes only when the app writes to a
 * characteristic whose notifications it has switched on (the device answers with the bytes it was given), which is
 * where the app waits for one to go on. Callbacks arrive on the main thread, as SweetBlue delivers them. When the
 * phone's Bluetooth goes off (BleManager hears it) a connection drops: the listener given to connect() hears the
 * device enter DISCONNECTED; when it comes back on, that connection connects again unasked (SweetBlue reconnects a
 * device that Bluetooth going off disconnected) and the same listener hears INITIALIZED.
 * The device also keeps an activity log (steps, energy...: see log()); a read command (0x03, the last inode the app
 * holds as 4 big-endian bytes, then 0xff x4) written to the log characteristic is answered by notifications carrying
 * the log from that inode on: a transfer header, then one sector (header + records) per hour of logged entries.
 * It runs a clock from the time the app sets (see now()) and tracks sleep while the app's settings say so: meanwhile
 * it keeps the peak movement of each 5-minute slot (see move()), and when tracking goes off it logs the night. It logs
 * only what its clock has reached: an entry for a time still to come is not kept.
 * Its firmware and hardware revisions and battery level (read at connect) are those of the device BleManager makes.
 * It takes an update as the app sends it (OTA control 0x00, the image in chunks, control 0x03): it answers the CRC-16
 * (CCITT, start 0xFFFF) of what it took on the checksum characteristic, and then runs the build the image names
 * (the image begins with its version as text, ended by a NUL byte).
 * It keeps the alarms of the app's alarm packet (written to the application download) and rings each one every day at
 * its hour and minute by its clock: the alarm-info characteristic then holds and notifies {8, 2, 0, 0} (the alarm
 * application, ringing, state 0) until the app stops or snoozes it on the application control (0x02, 0x03); 0x01 there
 * deletes the alarms.
 * Motion training takes (command, value) pairs on its control characteristic: 0x00 sets the samples a second, 0x01
 * the samples a recording, and 0x04 1 starts one; each sample is notified on the training data characteristic as the
 * motion sensor's x, y, z (2 bytes little-endian each; x is the wrist's latest move(), y and z rest at 0).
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
import java.util.TimeZone;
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
    // Device Information: firmware and hardware revision strings (0x2A26, 0x2A27); Battery Level (0x2A19, percent).
    private static final UUID FIRMWARE = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    private static final UUID HARDWARE = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    private static final UUID OTA_CONTROL = UUID.fromString("f7bf3564-fb6d-4e53-88a4-5e37e0326063");
    private static final UUID OTA_DATA = UUID.fromString("984227f3-34fc-4045-a5d0-2c581f81a153");
    private static final UUID OTA_CHECKSUM = UUID.fromString("9673d35f-773e-4b84-b9e1-108f88533d72");
    private static final UUID APPLICATION_CONTROL = UUID.fromString("00005001-0000-1000-8000-00805f9b34fb");
    private static final UUID APPLICATION_DOWNLOAD = UUID.fromString("00005002-0000-1000-8000-00805f9b34fb");
    private static final UUID ALARM_INFO = UUID.fromString("00005003-0000-1000-8000-00805f9b34fb");
    private static final UUID TRAINING_DATA = UUID.fromString("00004001-0000-1000-8000-00805f9b34fb");
    private static final UUID TRAINING_CONTROL = UUID.fromString("00004002-0000-1000-8000-00805f9b34fb");

    private final String name;
    private final String macAddress;
    private final int rssi;
    private final byte[] scanRecord;
    private final Map<UUID, byte[]> values = new HashMap<>();
    private final Map<UUID, ReadWriteListener> notifying = new HashMap<>();
    // The activity log: sector i (inode i + 1) holds the records of one hour; lastLogged is the time of the latest,
    // lastEnergy that of the latest energy record (0 before the first).
    private final List<byte[]> sectors = new ArrayList<>();
    private long lastLogged, lastEnergy;
    private long clockSetTo, clockSetAt;
    // the device time sleep tracking went on (-1 while off), and the peak movement of each 5-minute slot since
    private long sleepStart = -1;
    private final Map<Long, Integer> movement = new HashMap<>();
    private BleDeviceState state = BleDeviceState.DISCONNECTED;
    private StateListener stateListener;
    private boolean droppedForBluetoothOff;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    // the alarms' hour and minute; the device minute (since 1970) that last rang
    private final List<int[]> alarms = new ArrayList<>();
    private long rungMinute = -1;
    private final Handler timer = new Handler(Looper.getMainLooper());
    private final Runnable ringDue = this::ringDue;
    private int motion, samplesASecond = 10, samplesARecording = 100;

    BleDevice(String name, String macAddress, int rssi, UUID advertisedService, String firmware, String hardware, int battery) {
        this.name = name;
        this.macAddress = macAddress;
        this.rssi = rssi;
        this.scanRecord = advertisement(name, advertisedService);
        values.put(DEVICE_NAME, name.getBytes(StandardCharsets.US_ASCII));
        values.put(FIRMWARE, firmware.getBytes(StandardCharsets.US_ASCII));
        values.put(HARDWARE, hardware.getBytes(StandardCharsets.US_ASCII));
        values.put(BATTERY, new byte[]{(byte) battery});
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
        droppedForBluetoothOff = false;
        stateListener = listener;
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
        droppedForBluetoothOff = false;
        notifying.clear();
    }

    /** The phone's Bluetooth went off: a connection drops, and the app's connect listener hears it. */
    void bluetoothOff() {
        if (state == BleDeviceState.DISCONNECTED) return;
        disconnect();
        droppedForBluetoothOff = true;
        final StateListener listener = stateListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onEvent(new StateListener.StateEvent(BleDevice.this, BleDeviceState.DISCONNECTED));
            }
        });
    }

    /** The phone's Bluetooth came back on: a connection that dropped when it went off connects again. */
    void bluetoothOn() {
        if (droppedForBluetoothOff) connect(stateListener);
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
     * The wearer's activity as the device logs it: the entry's record (type, then its payload) joins the last sector
     * when it falls in that sector's hour, at or after its latest entry, with the seconds since that entry as its delta;
     * else it goes in a new sector after a timestamp record (seconds since 1970); once energy has been logged, a new
     * sector first repeats the time of the latest energy record (a timestamp record, then an energy record of rate 0),
     * from which a read of that sector alone counts the interval of its first energy record. So each sector runs on
     * through its hour, and the app, which reads again the sector it holds last, gets that hour whole, energy too.
     * A record header is the type,
     * then (delta << 10 | length) as 3 little-endian bytes. Types: 0x22 steps (count: 2 bytes LE, rate), 0x20 energy
     * (rate since the previous energy record: 2 bytes LE), 0x21 sleep.
     */
    public void log(long timeMillis, int type, byte... payload) {
        if (timeMillis > now()) return;
        ByteArrayOutputStream sector = new ByteArrayOutputStream();
        int last = sectors.size() - 1;
        if (last >= 0 && timeMillis >= lastLogged && hour(timeMillis) == hour(lastLogged)) {
            sector.write(sectors.get(last), 0, sectors.get(last).length);
            record(sector, type, (timeMillis - lastLogged) / 1000, payload);
            sectors.set(last, sector.toByteArray());
        } else {
            if (lastEnergy > 0) {
                record(sector, 0x01, 0, littleEndian(lastEnergy / 1000, 4));
                record(sector, 0x20, 0, new byte[2]);
            }
            record(sector, 0x01, 0, littleEndian(timeMillis / 1000, 4));
            record(sector, type, 0, payload);
            sectors.add(sector.toByteArray());
        }
        lastLogged = timeMillis;
        if (type == 0x20) lastEnergy = timeMillis;
    }

    /** The local hour a time falls in, counted from 1970. */
    private static long hour(long timeMillis) {
        return (timeMillis + TimeZone.getDefault().getOffset(timeMillis)) / 3_600_000L;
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

    /** The battery runs down (or is charged) to this level, in percent. */
    public void battery(int percent) {
        values.put(BATTERY, new byte[]{(byte) percent});
    }

    /** The wrist moves: the motion sensor reads this magnitude (0-255) now. */
    public void move(int magnitude) {
        motion = magnitude;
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
        } else if (charUuid.equals(OTA_CONTROL) && data.length > 0 && data[0] == 0x00) {
            image.reset();
        } else if (charUuid.equals(OTA_DATA)) {
            image.write(data, 0, data.length);
        } else if (charUuid.equals(OTA_CONTROL) && data.length > 0 && data[0] == 0x03) {
            byte[] taken = image.toByteArray();
            values.put(OTA_CHECKSUM, littleEndian(crc16(taken), 2));
            int end = 0;
            while (end < taken.length && taken[end] != 0) end++;
            if (end < taken.length) values.put(FIRMWARE, Arrays.copyOf(taken, end));
        } else if (charUuid.equals(APPLICATION_DOWNLOAD)) {
            alarms.clear();
            readAlarms(data);
            ringDue();
        } else if (charUuid.equals(APPLICATION_CONTROL) && data.length > 0 && data[0] == 0x01) {
            alarms.clear();
            ringDue();
        } else if (charUuid.equals(APPLICATION_CONTROL) && data.length > 0 && (data[0] == 0x02 || data[0] == 0x03)) {
            values.remove(ALARM_INFO);
        } else if (charUuid.equals(TRAINING_CONTROL) && data.length >= 2) {
            if (data[0] == 0x00) samplesASecond = Math.max(1, data[1] & 0xFF);
            else if (data[0] == 0x01) samplesARecording = data[1] & 0xFF;
            else if (data[0] == 0x04 && data[1] == 1) sample(0);
        }
    }

    private static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = ((crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1) & 0xFFFF;
        }
        return crc;
    }

    /** The alarm packet: "AH", length, CRC, then entries (tag, 2-byte LE length, value); each "HA" holds a "TM" entry. */
    private void readAlarms(byte[] packet) {
        for (int p = 6; p + 4 <= packet.length; ) {
            int length = (packet[p + 2] & 0xFF) | (packet[p + 3] & 0xFF) << 8, end = Math.min(packet.length, p + 4 + length);
            if (packet[p] == 'H' && packet[p + 1] == 'A') {
                for (int q = p + 4; q + 4 <= end; q += 4 + ((packet[q + 2] & 0xFF) | (packet[q + 3] & 0xFF) << 8)) {
                    // time: seconds, minutes, hour (BCD), repeat days
                    if (packet[q] == 'T' && packet[q + 1] == 'M' && q + 7 <= end) {
                        alarms.add(new int[]{bcd(packet[q + 6]), bcd(packet[q + 5])});
                    }
                }
            }
            p = end;
        }
    }

    /** Rings an alarm of the clock's present minute (once), then waits for the next minute that has one. */
    private void ringDue() {
        timer.removeCallbacks(ringDue);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now());
        long next = Long.MAX_VALUE;
        for (int[] alarm : alarms) {
            if (alarm[0] == c.get(Calendar.HOUR_OF_DAY) && alarm[1] == c.get(Calendar.MINUTE) && rungMinute != now() / 60000) {
                rungMinute = now() / 60000;
                byte[] ringing = {8, 2, 0, 0};
                values.put(ALARM_INFO, ringing);
                ReadWriteListener notified = notifying.get(ALARM_INFO);
                if (notified != null) deliver(notified, new ReadWriteListener.ReadWriteEvent(ALARM_INFO, ringing.clone(), true, true));
            }
            Calendar at = (Calendar) c.clone();
            at.set(Calendar.HOUR_OF_DAY, alarm[0]);
            at.set(Calendar.MINUTE, alarm[1]);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            if (!at.after(c)) at.add(Calendar.DAY_OF_MONTH, 1);
            next = Math.min(next, at.getTimeInMillis() - c.getTimeInMillis());
        }
        if (next != Long.MAX_VALUE) timer.postDelayed(ringDue, next);
    }

    /** One sample of a training recording, then the next after the sample interval. */
    private void sample(final int n) {
        if (n >= samplesARecording || state != BleDeviceState.INITIALIZED) return;
        ReadWriteListener notified = notifying.get(TRAINING_DATA);
        byte[] xyz = new byte[6];
        System.arraycopy(littleEndian(motion, 2), 0, xyz, 0, 2);
        if (notified != null) deliver(notified, new ReadWriteListener.ReadWriteEvent(TRAINING_DATA, xyz, true, true));
        timer.postDelayed(() -> sample(n + 1), 1000 / samplesASecond);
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

    private static void record(ByteArrayOutputStream out, int type, long delta, byte[] payload) {
        out.write(type);
        out.write(littleEndian(delta << 10 | payload.length, 3), 0, 3);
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
