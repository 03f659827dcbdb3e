/*
 * Turns a list of Alarm objects into one tag-length-value byte packet and reads such a packet back
 * into Alarm objects. writeAlarmsForLanrarexS puts an "AP" name entry and one "HA" block per
 * alarm, each built by constructApplicationDataForAlarm, inside an "AH" header and seals the
 * packet with crc16. parseAlarmData walks the same layout, with the short tag constants as switch
 * labels. The snooze, alarm-off and jumping-jacks fields change with the firmware version that
 * both sides read through Utilities.getFirmwareVersion(context). Tags go out as two ASCII bytes in
 * order, while lengths and the window interval are little-endian.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.Alarm;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Builds and parses the alarm application data exchanged with Lanrarex 2 / Lanrarex S devices.
 */
public  class Lanrarex2Utilities {
    /**
     * Each byte becomes two uppercase hex digits, high nibble first. The & 0xFF turns a negative
     * byte such as -1 into 255, so it prints "FF" instead of indexing the table with a negative
     * value. For example {0x0A, (byte)0xB3} gives "0AB3", and an empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    public static final String TAG = "Pavlok2Utils";

    public static UUID APPLICATION_DATA_ATTRIBUTE = UUID
            .fromString("00004001-0000-1000-8000-00805f9b34fb");
    /**
     * Each tag is getAscii of a two-character string, so it is exactly two bytes. The writers
     * append it as is. The parser and logPacket compare it as a big-endian short built by
     * twoBytesToShort.
     */
    public static final byte[] ApplicationHeader = getAscii("AH");
    public static final byte[] applicationName =  getAscii("AP");

    /**
     * Tags of one alarm block: "HA" wraps the block, and the parser expects "AN" right after it.
     * The writer follows with the TM, WD, WI, SN and AO entries in that order.
     */
    public static final byte[] alarmHeader = getAscii("HA");
    public static final byte[] alarmName = getAscii("AN");
    public static final byte[] alarmTime = getAscii("TM");
    public static final byte[] alarmWindow = getAscii("WD");
    public static final byte[] alarmWindowInterval = getAscii("WI");
    public static final byte[] alarmSnooze = getAscii("SN");
    public static final byte[] alarmOff = getAscii("AO");
    public static final byte[] jumpingJacksLimit = getAscii("JL");

    /**
     * Stimulus tags come in threes: a header wrapping the block, a name entry, and a config entry
     * that holds getStimulusBytes output. The add...Stimulus methods in this class write only the
     * header and config. The parser accepts a name entry before the config.
     */
    public static final byte[] motorHeader = getAscii("MH");
    public static final byte[] motorName = getAscii("MN");
    public static final byte[] motorConfig = getAscii("MC");

    public static final byte[] piezoHeader = getAscii("PH");
    public static final byte[] piezoName = getAscii("PN");
    public static final byte[] piezoConfig = getAscii("PC");

    public static final byte[] zapHeader = getAscii("ZH");
    public static final byte[] zapNameTag = getAscii("ZN");
    public static final byte[] zapConfig = getAscii("ZC");

    public static final byte[] ledHeader = getAscii("LH");
    public static final byte[] ledName = getAscii("LN");
    public static final byte[] ledConfig = getAscii("LC");

    /**
     * getUserActionDataForAlarm writes these entries, and parseAlarmData passes over them by fixed
     * byte counts without reading their values.
     */
    public static final byte[] userHeader = getAscii("UH");
    public static final byte[] userActionName = getAscii("UN");
    public static final byte[] userActionRepeat = getAscii("UR");
    public static final byte[] userActionAccelCompare = getAscii("UC");

    /**
     * constructApplicationDataForAlarm writes the "ID" entry only when checkIfDeviceIsLanrarexS
     * returns true. It holds two bytes taken from the alarm's hour and minute.
     */
    public static final byte[] alarmID= getAscii("ID");

    /**
     * The request code picks the byte layout in getStimulusBytes: LED_REQ gives four bytes,
     * ZAP_REQ two, and any other code, including BEEP_REQ and VIB_REQ, five.
     */
    public static final int BEEP_REQ = 111;
    public static final int VIB_REQ = 222;
    public static final int ZAP_REQ = 333;
    public static final int LED_REQ = 444;
    public static final int ALARM_TRIGGERED_2=83;
    public static final int ALARM_TRIGGERED=84;
    public static final int ALARM_SNOOZED=85;
    public static final int ALARM_TURN_OFF=86;
    public static final byte CONTROL_COMMAND_DELETE = 0x01;
    public static final byte CONTROL_COMMAND_STOP = 0x02;
    public static final byte CONTROL_COMMAND_SNOOZE = 0x03;
    public static final byte CONTROL_COMMAND_ALARM = 0x04;
    public static final byte CONTROL_COMMAND_LIST = 0x05;
    public static final byte CONTROL_COMMAND_DUMP = 0x06;

    // Two ASCII tag characters packed big-endian into a short
    public static final short alarmTimeShort = 21581;
    /**
     * These shorts are the case labels in parseAlarmData and must equal twoBytesToShort of the
     * matching tag bytes. For example 'T' (0x54) and 'M' (0x4D) give 0x544D = 21581 for
     * alarmTimeShort, and 'W' (0x57) and 'D' (0x44) give 0x5744 = 22340 here.
     */
    public static final short alarmWindowShort = 22340;
    public static final short alarmWindowIntervalShort = 22345;
    public static final short alarmSnoozeShort = 21326;
    public static final short alarmOffShort = 16719;
    public static final short jumpingJacksLimitShort = 19020;

    /**
     * Only the three header shorts of each stimulus group are switch labels. The parser compares
     * the name and config shorts inside the matching header case.
     */
    public static final short motorHeaderShort = 19784;
    public static final short motorNameShort = 19790;
    public static final short motorConfigShort = 19779;

    public static final short piezoHeaderShort = 20552;
    public static final short piezoNameShort = 20558;
    public static final short piezoConfigShort = 20547;

    public static final short zapHeaderShort = 23112;
    public static final short zapNameShort = 23118;
    public static final short zapConfigShort = 23107;

    /**
     * All four user-action shorts are switch labels. Each case skips a fixed number of bytes that
     * matches the sizes getUserActionDataForAlarm writes.
     */
    public static final short userHeaderShort = 21832;
    public static final short userActionShort = 21838;
    public static final short userActionRepeatShort = 21842;
    public static final short userActionAccelShort = 21827;

    public static final short alarmIDShort = 18756;

    /**
     * writeAlarmsForLanrarexS sends this as the "AP" value. Its 8 ASCII bytes make a 12-byte
     * entry: tag, 08 00, then the name. The parser only logs it.
     */
    public static final String APPLICATION_NAME_DEFAULT = "Single 1";

    /**
     * Encodes one byte per character. String.getBytes replaces characters outside ASCII with '?',
     * so the length fields that callers take from the array length always match the bytes sent.
     * The preset two-byte array is returned only if the charset lookup throws.
     */
    public static byte[] getAscii(String text) {
        byte[] bytes = new byte[2];
        try {
            bytes = text.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Resulting layout: "AH", a little-endian total length, a little-endian CRC, "AP" with its
     * length and name, then one "HA" block per alarm in list order. With an empty list, the "AP"
     * entry (12 bytes) plus the CRC slot (2) give a length of 14 (0E 00) and an 18-byte packet.
     * parseAlarmData accepts this because 18 equals 14 + 4.
     */
    public static List<Byte> writeAlarmsForLanrarexS(List<Alarm> alarmsList, Context context) {
        List<Byte> data = new ArrayList<>();
        final String APPlICATION_NAME = APPLICATION_NAME_DEFAULT;
        data =  addContentsOffArray(applicationName,data);
        byte[] aplicationNameLocalBytes = getAscii(APPlICATION_NAME);
        data = addContentsOffArray(getLittleEndian((short)aplicationNameLocalBytes.length),data);
        data = addContentsOffArray(aplicationNameLocalBytes,data);

        // The alarm's title becomes its "AN" value. Each block is appended directly after the
        // previous one without a separator; the per-block "HA" length is the only boundary.
        for (int i = 0;  i < alarmsList.size(); i++) {
            List<Byte> alarmData = constructApplicationDataForAlarm(alarmsList.get(i), alarmsList.get(i).getTitle(),context);
            data = addContentsOffList(alarmData,data);
        }

        // The limit counts the "AP" entry and the alarm blocks but not the six header and CRC
        // bytes added afterwards, so a returned packet can reach 4006 bytes. Every other path
        // returns at least 18 bytes, so an empty result always means this limit was hit.
        if (data.size() > 4000 ){
            Toast.makeText(context,"Too many alarms!",Toast.LENGTH_SHORT).show();
            return new ArrayList<>();
        }

        // placeholder for the crc, filled in below
        data = addContentsOffArrayAtStart(new byte[]{0x00, 0x00}, data);
        List<Byte> allData = new ArrayList<>();
        allData = addContentsOffArray(ApplicationHeader, allData);
        allData = addContentsOffArray( getLittleEndian((short)data.size()), allData);
        allData = addContentsOffList(data, allData);


        Log.i("Pavlok2Utils", "alarm string before crc is " + bytesToHex(allData));
        // The CRC covers the whole packet with zeros still in the CRC slot. To check it, a reader
        // has to zero indexes 4 and 5 and compute over the same bytes. Index 4 gets the low byte
        // and index 5 the high byte, the same little-endian order as the lengths. The CRC must be
        // computed before these sets, or it would cover its own value.
        int crc = crc16(allData);
        Log.i("Pavlok2Utils", "crc is " + crc);
        allData.set(5, (byte) (crc >> 8));
        allData.set(4, (byte) (crc & 0xFF ));
        Log.i("Pavlok2Utils", "total final list size " + allData.size());
        String fullString = bytesToHex(allData);
        Log.i("Pavlok2Utils", "alarm string is " + bytesToHex(allData));
        // Logs the finished packet with a blank line before each recognised tag, which makes it
        // easier to read than the single hex string above.
        logPacket(allData);
        return allData;
    }


    /**
     * Same digit mapping as the array overload above, applied to each Byte of the list in order.
     */
    public static String bytesToHex(List<Byte> bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.size() * 2];
        for (int j = 0; j < bytes.size(); j++) {
            int v = bytes.get(j) & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


    /**
     * Starts from 0xFFFF and folds in each byte with the common table-free byte-wise form of the
     * CRC-16 polynomial 0x1021. The value is kept to 16 bits after every step. An empty list
     * returns 0xFFFF. The & 0x00FF on each element stops a negative byte from flipping the upper
     * bits.
     */
    public static int crc16(List<Byte> buffer){
        int i;
        int crc = 0xFFFF;
        for (i = 0; i < buffer.size(); i++)
        {
            // Swaps the two bytes of the running value. Because & binds tighter than |, this reads
            // as (crc << 8) | ((crc >>> 8) & 0xFF), and the outer mask drops the bits shifted past
            // 16.
            crc = (crc << 8 | crc >>> 8 & 0x00FF) & 0xffff;
            crc ^= (buffer.get(i) & 0x00FF);
            // Shifts bind tighter than ^ and &, so this XORs in the high nibble of the low byte.
            // The next line XORs in that value shifted up by 12, masked to 16 bits. The line after
            // XORs in the low byte shifted up by 5, also masked.
            crc = crc ^ (crc & 0xff) >> 4;
            crc = crc ^ (crc << 12) & 0xffff;
            crc = crc ^ (crc & 0xff) << 5 & 0xffff;
        }
        crc = crc & 0x00FFFF;
        return crc;
    }

    /**
     * Builds one "HA" block. Each entry inside is a two-letter tag, a little-endian length and the
     * value. The entries are name, time, window, window interval, snooze and alarm off, then the
     * Lanrarex S id, the jumping jacks limit and stimulus blocks when they apply. The outer length
     * covers all entries but not "HA" and its own two bytes.
     */
    public static List<Byte> constructApplicationDataForAlarm(Alarm alarm, String alarmName, Context context) {
        // Gathers all entries into data first, because the "HA" length can only be written once
        // the whole block size is known. Only the ID entry depends on the device model; snooze,
        // alarm-off and jumping-jacks depend on the firmware version.
        List<Byte> data = new ArrayList<>();

        // The version is read once here. It decides the snooze byte, the alarm-off byte and
        // whether a jumping-jacks entry is written.
        String firmwareVersionString = Utilities.getFirmwareVersion(context);

        final String Alarm_name = alarmName;
        // The "AN" value comes from the alarmName argument, not from the alarm itself.
        // writeAlarmsForLanrarexS passes the alarm's title.
        byte[] alarmNameLocalBytes = getAscii(Alarm_name);
        Log.i(TAG,"final data size "+data.size());

        data = addContentsOffArray(Lanrarex2Utilities.alarmName,data);
        Log.i(TAG,"final data size are adding name header" + data.size());
        data = addContentsOffArray( getLittleEndian((short)alarmNameLocalBytes.length),data);
        Log.i(TAG,"final data size are adding name length" + data.size());
        data = addContentsOffArray(alarmNameLocalBytes,data);
        Log.i(TAG,"final data size are adding name " + data.size());

        Log.i(TAG,"----going to add time now----");
        // Only element 0 of each DecToBCDArray result is sent, so every time field must fit in one
        // byte.
        byte hoursLocal[] = BCDUtils.DecToBCDArray((long)alarm.getHours());

        byte hour = hoursLocal[0];
        byte minutesLocal[] = BCDUtils.DecToBCDArray((long) alarm.getMints());
        byte minutes = minutesLocal[0];
        byte secondsLocal[] = BCDUtils.DecToBCDArray((long) alarm.getSeconds());
        byte seconds = secondsLocal[0];
        data = addContentsOffArray(alarmTime,data);
        Log.i(TAG,"final data size after adding alrm time header " + data.size());


        // The "TM" length is the literal 04 00 because the value is always four bytes: seconds,
        // minutes and hours (in that order), then the repeat byte.
        data.add((byte)0x04);
        data.add((byte)0x00);
        Log.i(TAG,"final data size after adding alrm time count " + data.size());

        data.add(seconds);
        data.add(minutes);
        data.add(hour);

        // Bit 7 is always set before the bits are mirrored. For example, repeatingDays 0x01
        // becomes 0x81, and reverseRepeatValue turns that into 0xC0. With no days, 0x80 stays
        // 0x80. parseAlarmData treats 0x00 and 0x80 as a non-repeating alarm.
        int repeatValue = alarm.getRepeatingDays();
        repeatValue |=0x80;
        int repeatValueNeat = reverseRepeatValue(repeatValue)&0xFF;
        Log.i(TAG,"reversed repeat value while constructing is " + repeatValueNeat);
        data.add((byte)repeatValueNeat);

        Log.i(TAG,"final data size after adding alrm time totally " + data.size());

        Log.i(TAG,"-----going to add alarm window now-----");
        data = addContentsOffArray(alarmWindow, data);
        Log.i(TAG,"final data size after adding alrm window header " + data.size());
        // "WD" always carries one byte, the window time cast to a byte, so only its low 8 bits are
        // sent. The parser reads it back as a signed byte, so values above 127 come back negative.
        data = addContentsOffArray(getLittleEndian((short)0x01), data);
        Log.i(TAG,"final data size after adding alrm window count " + data.size());
        byte windowMinutes = (byte) alarm.getWindowTime();
        Log.i(TAG,"window time is "+windowMinutes);
        data.add(windowMinutes);
        Log.i(TAG,"final data size after adding alrm window data " + data.size());

        Log.i(TAG,"-----going to add alarm window interval now------");
        data = addContentsOffArray(alarmWindowInterval, data);
        Log.i(TAG,"final data size after adding alrm window interval header " + data.size());
        int windowInter = alarm.getWindowInterval();
        Log.i(TAG,"window interval is "+windowInter);
        // bigIntToByteArray always returns two bytes, so the length is 02 00. The value is the low
        // 16 bits, little-endian. For example 300 (0x012C) is sent as 2C 01.
        byte[] windowData = bigIntToByteArray(windowInter);
        data = addContentsOffArray(getLittleEndian((short)windowData.length), data);
        Log.i(TAG,"final data size after adding alrm window interval count " + data.size());
        data = addContentsOffArray(getLittleEndian((short)windowInter), data);
        Log.i(TAG,"final data size after adding alrm window interval data " + data.size());


        Log.i(TAG,"-----going to add snooze option now------");
        data = addContentsOffArray(alarmSnooze, data);
        Log.i(TAG,"final data size after adding snooze option header " + data.size());
        data = addContentsOffArray(getLittleEndian((short)0x01), data);

        // Snooze byte values: 0x00 when snooze lock is on (and, where the second comparison with
        // 5.6.13 passes, also for a QR alarm), 0x03 for snooze with zap, 0x01 otherwise. If the
        // comparison with 5.2.48 fails, it is always 0x01. The parser reads bit 1 back as the zap
        // flag.
        if(Utilities.compareFirmwareVersionsForLanrarex2(firmwareVersionString,"5.2.48")){
            if(Utilities.compareFirmwareVersionsForLanrarex2(firmwareVersionString,"5.6.13")) {
                if (alarm.getIsSnoozeLockOn()== 1 || alarm.isQrAlarm() == 1)
                    data.add((byte)0x00);
                else {
                    if (alarm.getIsSnoozeZapOn() == 1)
                        data.add((byte) 0x03);
                    else
                        data.add((byte) 0x01);
                }

            } else {
                if (alarm.getIsSnoozeLockOn() == 1)
                    data.add((byte) 0x00);
                else {
                    if (alarm.getIsSnoozeZapOn() == 1)
                        data.add((byte) 0x03);
                    else
                        data.add((byte) 0x01);
                }
            }
        }else
            data.add((byte) 0x01);
        Log.i(TAG,"-----going to add alarm off now------");
        // "AO" is one byte. If the comparison with 5.4.73 fails, it is always 0x01. If only the
        // 5.6.13 comparison fails, it is 0x02 for snooze lock and 0x01 otherwise. When both pass,
        // it becomes a bit field built below.
        data = addContentsOffArray(alarmOff, data);
        Log.i(TAG,"final data size after adding snooze option header " + data.size());
        data = addContentsOffArray(getLittleEndian((short)0x01), data);
        if(Utilities.compareFirmwareVersionsForLanrarex2(firmwareVersionString,"5.4.73")){
            if(Utilities.compareFirmwareVersionsForLanrarex2(firmwareVersionString,"5.6.13")) {
                // Bit layout: bit 1 snooze lock, bit 2 QR alarm, bit 3 light sleep and bit 4
                // reminder, each added only where its firmware check passes. Examples on the 5.9.3
                // branch: snooze lock alone gives 0x02, and a reminder with light sleep gives
                // 0x18.
                int isSnoozelock = (alarm.getIsSnoozeLockOn() == 1) ? 1 : 0;
                int isQrAlarm = (alarm.isQrAlarm() == 1) ? 1 : 0;
                boolean isReminder = (alarm.getType() == Alarm.BasicType.REMINDER);
                boolean hasLightSleepEnabled = Utilities.getHasLightSleepEnabledForLanrarex2(context);
                byte ao = (byte) 0;
                ao = (byte) (ao | isSnoozelock << 1);
                ao = (byte) (ao | isQrAlarm << 2);

                // the reminder bit is only known to firmware 5.9.3 and later
                if(Utilities.compareFirmwareVersionsForLanrarex2(firmwareVersionString, "5.9.3")){
                    Log.i(TAG, "in case of Reminder alarm, reminder: "+isReminder);
                    ao = (byte) (ao | (hasLightSleepEnabled?1:0) << 3);
                    ao = (byte) (ao | (isReminder?1:0) << 4);
                    // bit 0 marks an alarm without any of the other options
                    if (isSnoozelock == 0 && isQrAlarm == 0 && !hasLightSleepEnabled && !isReminder)
                        ao = (byte) (ao | 1);
                    String s = String.format("%8s", Integer.toBinaryString(ao & 0xFF)).replace(' ', '0');
                    Log.i(TAG, "AO bits of alarm "+alarm.getHours()+":"+alarm.getMints()+"  is "+s);
                }
                else if(Utilities.compareFirmwareVersionsForLanrarex2(firmwareVersionString, "5.6.48")){
                    ao = (byte) (ao | (hasLightSleepEnabled?1:0) << 3);
                    if (isSnoozelock == 0 && isQrAlarm == 0 && !hasLightSleepEnabled)
                        ao = (byte) (ao | 1);
                    String s = String.format("%8s", Integer.toBinaryString(ao & 0xFF)).replace(' ', '0');
                    Log.i(TAG, "AO bits of alarm "+alarm.getHours()+":"+alarm.getMints()+"  is "+s);
                }
                else {
                    if (isSnoozelock == 0 && isQrAlarm == 0)
                        ao = (byte) (ao | 1);
                }
                data.add(ao);
            }
            else {
                // parseAlarmData reads this older form back by testing for exactly 0x02 under the
                // same version checks.
                if (alarm.getIsSnoozeLockOn() == 1)
                    data.add((byte) 0x02);
                else
                    data.add((byte) 0x01);
            }
        } else
            data.add((byte) 0x01);

        // alarm id for Lanrarex S
        if(ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
            // The ID value is always two bytes, the BCD hour and minute, so its length is fixed at
            // 02 00. parseAlarmData joins them back as "hour:minute".
            data = addContentsOffArray(alarmID, data);
            data = addContentsOffArray(getLittleEndian((short) 0x02), data);
            Log.i(TAG, "gonna write alarm id ");

            byte hours1 = BCDUtils.DecToBCDArray((long) alarm.getHours())[0];
            byte minutes1 = BCDUtils.DecToBCDArray((long) alarm.getMints())[0];

            // An alarm at 00:00 would send two zero ID bytes. Both are replaced with element 0 of
            // DecToBCDArray(0x19).
            if (hours1 == 0x00 && minutes1 == 0x00) {
                hours1 = BCDUtils.DecToBCDArray((long) 0x19)[0];
                minutes1 = BCDUtils.DecToBCDArray((long) 0x19)[0];
            }

            Log.i(TAG, "alarm id " + hours1 + " " + minutes1);
            data.add(hours1);
            data.add(minutes1);
        }
        // The "JL" entry holds the snooze lock count cast to one byte. It is written only with
        // snooze lock on and only where the 5.6.175 comparison passes.
        if(Utilities.compareFirmwareVersionsForLanrarex2(firmwareVersionString,"5.6.175")) {
            if(alarm.getIsSnoozeLockOn()== 1){
                data = addContentsOffArray(jumpingJacksLimit, data);
                data = addContentsOffArray(getLittleEndian((short) 0x01), data);
                Log.i(TAG, "final data size after adding jumping jack limit header" + data.size());
                byte[] lockCount = {(byte) alarm.getSnoozeLockCount()};
                Log.i(TAG, "JL count is " + alarm.getSnoozeLockCount() + " byte is " + lockCount[0]);
                data.add(lockCount[0]);
            }
        }
        // Combined stimulus types always add vibrate first, then beep, then zap. Each helper
        // appends a complete block and returns the same list. A stimulus type that matches none of
        // these ordinals adds no block, and parseAlarmData then reads that alarm back as
        // VIB_BEEP_ZAP.
        int type = alarm.getStimuliType();
        Log.i(TAG,"alarm type is "+ alarm.getStimuliType());
        if(type == Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal())
            data = addZapStimulusLanrarexSAlarm(addBeepStimulusForLanrarexSAlarm(addVibrateStimulusForLanrarexSAlarm(data, alarm), alarm), alarm);
        else if(type == Alarm.AlarmStimuliType.VIB.ordinal())
            data = addVibrateStimulusForLanrarexSAlarm(data, alarm);
        else if(type == Alarm.AlarmStimuliType.BEEP.ordinal())
            data = addBeepStimulusForLanrarexSAlarm(data, alarm);
        else if(type == Alarm.AlarmStimuliType.BEEP_ZAP.ordinal())
            data = addZapStimulusLanrarexSAlarm(addBeepStimulusForLanrarexSAlarm(data, alarm),alarm);
        else if(type == Alarm.AlarmStimuliType.VIB_BEEP.ordinal())
            data = addBeepStimulusForLanrarexSAlarm(addVibrateStimulusForLanrarexSAlarm(data, alarm), alarm);
        else if(type == Alarm.AlarmStimuliType.VIB_ZAP.ordinal())
            data = addZapStimulusLanrarexSAlarm(addVibrateStimulusForLanrarexSAlarm(data, alarm), alarm);
        else if(type == Alarm.AlarmStimuliType.ZAP.ordinal())
            data = addZapStimulusLanrarexSAlarm(data, alarm);

        Log.i(TAG,"-----going to create alarm header now------");
        // Example: a non-S alarm named "Wake" with only vibrate has a name (8 bytes), TM (8), WD
        // (5), WI (6), SN (5), AO (5) and the vibrate block (13), for 50 bytes in total. The block
        // is therefore "HA" 32 00 followed by those 50 bytes, 54 bytes overall.
        List<Byte> allData = new ArrayList<>();
        allData = addContentsOffArray(Lanrarex2Utilities.alarmHeader,allData);
        allData = addContentsOffArray(getLittleEndian((short)data.size()),allData);
        allData = addContentsOffList(data, allData);
        Log.i(TAG,"final data size after adding alrm final " + allData.size());
        Log.i(TAG, "bytes final "+ Utilities.printHexValueFromByteList(allData));
        return allData;
    }

    /**
     * Prints every byte as two hex digits followed by a space. Before a byte that starts, together
     * with the next byte, a known tag, it adds a blank line. A value pair that happens to equal a
     * tag also gets a break. The break is only for display.
     */
    static void logPacket(List<Byte> packet) {
        String currentNotificationString = "";
        int i = 0;
        while (i < packet.size()) {

            byte b1 = packet.get(i);

            i++;
            if (i < packet.size()) {
                byte b2 = packet.get(i);
                // The current byte is paired with the next one, so the check is skipped for the
                // last byte of the packet.
                if (checkIfStringMatchesTags((short) ((short) b2 | ((short) b1 << 8)))) {
                    currentNotificationString += "\n" + "\n";
                }

            }
            List<Byte> hexBytes = new ArrayList<>();
            hexBytes.add(b1);

            currentNotificationString += bytesToHex(hexBytes) + " ";
        }

        Log.i(TAG, "final log \n " + currentNotificationString);

    }

    /**
     * Rebuilds the tag list on every call and returns true when value equals any tag taken as a
     * big-endian short. The LED tags are not in the list.
     */
    public static boolean checkIfStringMatchesTags(short value) {
        List<byte[]> tags =  new ArrayList<>();
        tags.add(ApplicationHeader);
        tags.add(applicationName);

        tags.add(alarmHeader);
        tags.add(alarmName);
        tags.add(alarmTime);
        tags.add(alarmWindow);
        tags.add(alarmWindowInterval);
        tags.add(alarmSnooze);

        tags.add(motorHeader);
        tags.add(motorName);
        tags.add(motorConfig);

        tags.add(piezoHeader);
        tags.add(piezoName);
        tags.add(piezoConfig);

        tags.add(zapHeader);
        tags.add(zapNameTag);
        tags.add(zapConfig);

        tags.add(userHeader);
        tags.add(userActionName);
        tags.add(userActionRepeat);
        tags.add(userActionAccelCompare);

        tags.add(alarmOff);
        tags.add(jumpingJacksLimit);

        tags.add(alarmID);

        for (int i =0;i<tags.size();i++) {
            byte[] tag = tags.get(i);
            // tag[0] goes in the high byte, the same order twoBytesToShort uses, so "HA" gives
            // 0x4841.
            short tagInShort = (short) (((short) tag[0] << 8) | (short) tag[1]);
            if (tagInShort == value) {
                return true;
            }
        }
    return false;
    }

    /**
     * Decodes the bytes as UTF-8. Returns "" only if that charset lookup throws.
     */
    public static String getString(byte[] bytes){
        String alarmName = "";
        try {
            alarmName = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return alarmName;
    }
    /**
     * Appends "PH", a little-endian inner length, then "PC", a config length and the five
     * getStimulusBytes bytes. That is 9 inner bytes and 13 bytes in total, added at the end of
     * data, which is also returned.
     */
    public static List<Byte> addBeepStimulusForLanrarexSAlarm(List<Byte> data, Alarm alarm){
        Log.i(TAG,"-----going to add beep now---------");

        byte[] beepConfig = getStimulusBytes(BEEP_REQ, "", alarm.getBeepStrength(),alarm.getBeepCount());
        List<Byte> payload = new ArrayList<>();
        payload = addContentsOffArray(piezoConfig,payload);
        payload = addContentsOffArray(getLittleEndian((short)beepConfig.length),payload);
        payload = addContentsOffList(addContentsOffArray(beepConfig,new ArrayList<Byte>()) ,payload);
        List<Byte> payL = new ArrayList<>();
        payL = addContentsOffArray(piezoHeader,payL);
        payL = addContentsOffArray(getLittleEndian((short)payload.size()),payL);
        payL = addContentsOffList(payload, payL);
        data = addContentsOffList(payL, data);
        Log.i(TAG,"after adding vib size is "+data.size());
        return data;
    }

    /**
     * Same layout as the beep block, with "MH" and "MC". Example: count 3 and strength 50 give
     * config 83 0C 32 FA FA, so the block is "MH" 09 00 "MC" 05 00 83 0C 32 FA FA.
     */
    public static List<Byte> addVibrateStimulusForLanrarexSAlarm(List<Byte> data, Alarm alarm){

        Log.i(TAG,"-----going to add vib now------");
        byte[] bytesName = getAscii("Vibrate");
        byte[] bytes = getStimulusBytes(VIB_REQ, "", alarm.getVibStrength(),alarm.getVibCount());
        List<Byte> payload = new ArrayList<>();
        payload = addContentsOffArray(motorConfig,payload);
        payload = addContentsOffArray(getLittleEndian((short)bytes.length),payload);
        payload = addContentsOffList(addContentsOffArray(bytes,new ArrayList<Byte>()),payload);
        List<Byte> payL = new ArrayList<>();
        payL = addContentsOffArray(motorHeader,payL);
        payL = addContentsOffArray(getLittleEndian((short)payload.size()),payL);
        payL = addContentsOffList(payload, payL);
        data = addContentsOffList(payL, data);
        Log.i(TAG,"after adding beep size is "+data.size());
        return data;
    }

    /**
     * The zap config is two bytes, so the inner part is 6 bytes and the block, "ZH" 06 00 "ZC" 02
     * 00 plus the two bytes, is 10.
     */
    public static List<Byte> addZapStimulusLanrarexSAlarm(List<Byte> data, Alarm alarm){
        Log.i(TAG,"-----going to add zap now---------");

        byte[] zapConfig = getStimulusBytes(ZAP_REQ, "", alarm.getZapStrength(),alarm.getZapCount());
        List<Byte> payload = new ArrayList<>();
        // The class name is needed here because the local zapConfig array hides the tag field of
        // the same name.
        payload = addContentsOffArray(Lanrarex2Utilities.zapConfig,payload);
        payload = addContentsOffArray(getLittleEndian((short)zapConfig.length),payload);
        payload = addContentsOffList(addContentsOffArray(zapConfig,new ArrayList<Byte>()), payload);
        List<Byte> payL = new ArrayList<>();
        payL = addContentsOffArray(Lanrarex2Utilities.zapHeader,payL);
        payL = addContentsOffArray(getLittleEndian((short)payload.size()),payL);
        payL = addContentsOffList(payload, payL);
        data = addContentsOffList(payL, data);
        Log.i(TAG,"after adding zap size is "+data.size());

        return data;
    }

    /**
     * Appends the array in order to allData itself and returns that same list, so callers can
     * reassign or chain the calls.
     */
    public static List<Byte> addContentsOffArray(byte[] data, List<Byte> allData){
        for (int i =0;i<data.length;i++){
            allData.add(data[i]);
        }
        return allData;
    }

    /**
     * Each byte is inserted at index 0 in turn, so the array ends up reversed at the front: {1, 2}
     * put in front of [9] gives [2, 1, 9]. The two-byte zero placeholder is the same either way.
     */
    public static List<Byte> addContentsOffArrayAtStart(byte[] data,List<Byte> allData){
            for (int i =0;i<data.length;i++){
                allData.add(0,data[i]);
            }
            return allData;
        }



    /**
     * Appends every element of data to allData in order, changing allData in place and returning
     * it.
     */
    public static  List<Byte> addContentsOffList(List<Byte> data, List<Byte> allData){

        for (int i =0;i<data.size();i++){
            allData.add(data.get(i));
        }
        return allData;
    }

    /**
     * Adds nothing unless snooze lock is on. Otherwise it appends "UH" plus length around three
     * entries: "UN" with "JJacks" (10 bytes), "UR" with the one-byte count (5) and "UC" with
     * twelve fixed bytes (16). That makes a 31-byte inner part and a 35-byte block. parseAlarmData
     * skips these entries by the same fixed sizes.
     */
    public static List<Byte> getUserActionDataForAlarm(List<Byte> data, Alarm alarm){
        if(alarm.getIsSnoozeLockOn()==1) {
            Log.i(TAG,"-----going to add user action now------");
            List<Byte> allData = new ArrayList<>();
            List<Byte> userActionName;
            userActionName = addContentsOffArray(getAscii("JJacks"), new ArrayList<Byte>());
            //name tag, length and name
            allData = addContentsOffArray(Lanrarex2Utilities.userActionName, allData);
            allData = addContentsOffArray(getLittleEndian((short) userActionName.size()), allData);
            allData = addContentsOffList(userActionName, allData);

            //repeat aspect
            List<Byte> actionRepeat = new ArrayList<>();
            actionRepeat = addContentsOffArray(Lanrarex2Utilities.userActionRepeat, actionRepeat);
            actionRepeat = addContentsOffArray(getLittleEndian((short) 1), actionRepeat);
            // The snooze lock count is cast to one byte, so only its low 8 bits are sent.
            actionRepeat.add((byte) alarm.getSnoozeLockCount());
            allData = addContentsOffList(actionRepeat, allData);

            //accelerometer aspect
            byte[] accelBytes = {0x14, 0, 0, 0, 0, 0, (byte) 0xec, 0, 0, 0, 0, 0};
            List<Byte> accelData = new ArrayList<>();
            accelData = addContentsOffArray(Lanrarex2Utilities.userActionAccelCompare, accelData);
            accelData = addContentsOffArray(getLittleEndian((short) accelBytes.length), accelData);
            accelData = addContentsOffArray(accelBytes, accelData);
            allData = addContentsOffList(accelData, allData);

            //adding up user action data
            List<Byte> userAction = new ArrayList<>();
            userAction = addContentsOffArray(userHeader, userAction);
            userAction = addContentsOffArray(getLittleEndian((short) allData.size()), userAction);
            userAction = addContentsOffList(allData, userAction);


            //adding user action data to final list
            data = addContentsOffList(userAction, data);
            Log.i(TAG, "final data size after adding user action " + data.size());
        }
        return data;
    }

    /**
     * Low byte first. For example 300 (0x012C) gives {0x2C, 0x01}, and -1 gives {0xFF, 0xFF}.
     */
    public static byte[] getLittleEndian(short value){
        byte[] littleEndian = {(byte)(value&0xFF), (byte)((value>>8)&0xFF)};
        return littleEndian;
    }


    /**
     * insideData is read only for LED_REQ, and vibItensity and pulseCount are used only for the
     * other codes. The first byte of the beep, vibrate and zap forms is pulseCount + 128, which
     * sets the top bit for counts 0 to 127. The parser reads back only the low four bits, so
     * counts 0 to 15 survive the round trip.
     */
    public static byte[] getStimulusBytes(int reqCode, String insideData, int vibItensity, int pulseCount){

        final int num2Vib = 12;
        final byte zero = (byte) 0xfa;
        byte [] bytes = new byte[(reqCode==LED_REQ?4:5)];
        if(reqCode == LED_REQ){
            // The LED bytes are filled only when insideData is exactly eight characters; otherwise
            // all four stay zero. Each pair is parsed as hex, so a non-hex pair makes parseInt
            // throw a NumberFormatException.
            if (insideData.length() == 8) {
                bytes[0] = (byte) Integer.parseInt(insideData.substring(0, 2), 16);
                bytes[1] = (byte) Integer.parseInt(insideData.substring(2, 4), 16);
                bytes[2] = (byte) Integer.parseInt(insideData.substring(4, 6), 16);
                bytes[3] = (byte) Integer.parseInt(insideData.substring(6, 8), 16);
            }

            String valToSet = new String(bytes);

        }
        else if( reqCode == ZAP_REQ){
            // Example: a zap count of 2 and strength 40 give {0x82, 0x28}.
            bytes = new byte[]{(byte)(pulseCount +128), (byte)vibItensity};
        }else{
            // The second byte is always 12, which parseAlarmData turns back into a frequency of 12
            // * 500 = 6000. The last two bytes are always 0xfa.
            bytes = new byte[]{(byte)(pulseCount +128), (byte)num2Vib, (byte)vibItensity, zero, zero};
        }

        return bytes;
    }

    /**
     * Returns true when any UUID that Utilities.parseUUIDs finds in the scan record equals the
     * 0000FE59 service UUID. The loop does not stop at the first match. A null list gives false.
     */
    public static boolean isDFUDevice(byte[] scanRecord, String deviceName){
        boolean isDfu = false;
        final UUID dfuServiceUuid = UUID
                .fromString("0000FE59-0000-1000-8000-00805f9b34fb");
        List<UUID> list = Utilities.parseUUIDs(scanRecord);

        if( list != null ) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).compareTo(dfuServiceUuid) == 0) {
                    Log.i("TEST_", "Device: " + deviceName + " UUID is " + list.get(i).toString());
                    isDfu = true;
                }
            }
        }
        else
            Log.i("TEST_", "return list is null");
        return isDfu;
    }

    /**
     * Parses a packet laid out as writeAlarmsForLanrarexS builds it. On any mismatch or short read
     * it returns the alarms finished so far. The CRC is skipped, not checked.
     */
    public static List<Alarm> parseAlarmData(byte[] data, Context context){
        // Offsets follow the writer: "AH" at 0, length at 2, CRC at 4, "AP" at 6, its length at 8
        // and the name from 10. Each alarm block then needs "HA", a length and "AN" first.
        List<Alarm> alarmList = new ArrayList<>();
        int pointer = 0;
        Log.i(TAG, "data length is " +data.length);
        Log.i(TAG, "bytes data is "+Utilities.printHexValueFromByteArray(data));
        // Ten bytes are the least that can hold the fields up to the app-name length, and the
        // reads below go as far as index 9 before the next bounds check.
        if (data.length <= 9) {
            return alarmList;
        }
        Log.i(TAG, "length is greater than 9");
        // Tags are compared as big-endian shorts directly. Lengths are stored little-endian, so
        // they are read with twoBytesToShort and then put back in order with byteSwap.
        short dataReader = twoBytesToShort(data[pointer], data[pointer + 1]);
        if (dataReader != twoBytesToShort(ApplicationHeader[0], ApplicationHeader[1])) {
            return alarmList;
        }
        pointer = pointer + 2;
        Log.i(TAG, "app header found");
        dataReader = byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
        pointer = pointer + 2;
        Log.i(TAG, "data length count");
        // The length field counts everything after itself, so the total must be that length plus
        // the four bytes of "AH" and the length. For example 18 = 14 + 4.
        if (data.length != dataReader + 4) {
            return alarmList;
        }
        Log.i(TAG, "data length is fine");

        // crc, not verified
        byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
        pointer = pointer + 2;

        dataReader = twoBytesToShort(data[pointer], data[pointer + 1]);
        pointer = pointer + 2;
        if (dataReader != twoBytesToShort(applicationName[0], applicationName[1])) {
            return alarmList;
        }
        Log.i(TAG, "app name header is found");
        dataReader = byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
        Log.i(TAG, "app name count " + dataReader);
        pointer = pointer + 2;
        // A length of 0x8000 or more becomes negative as a short and is rejected. The second test
        // stops a name from running past the end. For example, pointer 10 with length 8 needs
        // data.length of at least 18.
        if (dataReader < 0 || pointer + dataReader - 1 >= data.length) {
            return alarmList;
        }
        byte[] appName = Arrays.copyOfRange(data, pointer, pointer + dataReader);
        try {
            Log.i(TAG, "app name is " + new String(appName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return alarmList;
        }
        pointer = pointer + dataReader;

        // Each pass parses one "HA" block. It returns once the block just parsed ends exactly at
        // the end of data, or as soon as a tag or bounds check fails. A failed check returns only
        // the alarms that were already finished.
        while (true) {
            if (pointer + 1 >= data.length) {
                return alarmList;
            }
            dataReader = twoBytesToShort(data[pointer], data[pointer + 1]);
            pointer = pointer + 2;
            if (dataReader != twoBytesToShort(alarmHeader[0], alarmHeader[1])) {
                return alarmList;
            }
            Log.i(TAG, "has alarm header");
            dataReader = byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
            pointer = pointer + 2;
            Log.i(TAG, "alarm count "+ dataReader);

            // finalLengthOfData is the first index after this block. sizeDiff > 0 means more bytes
            // follow, so the loop expects another "HA" there.
            int sizeDiff = data.length - dataReader - pointer;
            Log.i(TAG, "remaining is "+ sizeDiff);
            boolean moreAlarms = sizeDiff > 0;
            int finalLengthOfData = pointer + dataReader;
            Log.i(TAG, "final position "+ finalLengthOfData);

            // The writer always puts "AN" first in a block. A block that starts with anything else
            // ends the parse.
            if (pointer + 1 >= data.length) {
                return alarmList;
            }
            dataReader = twoBytesToShort(data[pointer], data[pointer + 1]);
            pointer = pointer + 2;
            if (dataReader != twoBytesToShort(alarmName[0], alarmName[1])) {
                return alarmList;
            }
            Log.i(TAG, "has alarm name");
            Alarm alarm = new Alarm(false);

            dataReader = byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
            pointer = pointer + 2;
            if (dataReader < 0 || pointer + dataReader - 1 >= data.length) {
                return alarmList;
            }
            byte[] alarmNameBytes = Arrays.copyOfRange(data, pointer, pointer + dataReader);
            pointer = pointer + dataReader;
            String alarmNameString;
            try {
                alarmNameString = new String(alarmNameBytes, "UTF-8");
                Log.i(TAG, "alarm name is " + alarmNameString);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return alarmList;
            }
            alarm.setTitle(alarmNameString);

            Log.i(TAG, "pointer position after writing alarm name "+pointer);
            boolean hasVib = false;
            boolean hasBeep = false;
            boolean hasZap = false;
            // Reads tags until the pointer reaches the block end. Because this is a do-while, at
            // least one tag is read even if the name already filled the block. A case that moves
            // the pointer past the end of the block also ends this loop.
            do {
                if (pointer + 1 >= data.length) {
                    return alarmList;
                }
                dataReader = twoBytesToShort(data[pointer], data[pointer + 1]);
                pointer = pointer + 2;
                Log.i(TAG, "tag is " + dataReader + " and pointer position is " + pointer);
                switch (dataReader) {
                    // The value is assumed to be one byte. The length field is read but not used.
                    // Nothing about snooze lock, QR or reminder is applied unless the comparison
                    // with 5.4.73 passes.
                    case alarmOffShort: {
                        Log.i(TAG, "alarm off case");
                        if (data.length <= pointer + 2) {
                            return alarmList;
                        }
                        byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
                        pointer = pointer + 2;
                        byte offValue = data[pointer];
                        pointer++;
                        if(Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(context),"5.4.73")) {
                            if(Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(context),"5.6.13")) {
                                // Bit 1 is snooze lock, bit 2 QR alarm and bit 4 (0x10) reminder.
                                // For example 0x02 sets snooze lock only. Bit 3 (light sleep) and
                                // bit 0 are not read back.
                                int isSnoozeLockOn = ((offValue & 0x2) >> 1) > 0 ? 1 : 0;
                                int isQrAlarm = ((offValue & 0x4) >> 2) > 0 ? 1 : 0;
                                boolean isReminder = (((offValue & 0x10) >> 0)>0);
                                Log.i(TAG, "is reminder while reading "+isReminder);
                                if(isReminder)
                                    alarm.setType(Alarm.BasicType.REMINDER.ordinal());
                                else alarm.setType(Alarm.BasicType.ALARM.ordinal());
                                Log.i(TAG, "alarm type ordinal is "+alarm.getTypeOrdinal());
                                alarm.setSnoozeLockOn(isSnoozeLockOn);
                                alarm.setQrAlarm(isQrAlarm);
                            } else{
                                if (offValue == 0x02)
                                    alarm.setIsSnoozeLockOn(true);
                                else
                                    alarm.setIsSnoozeLockOn(false);
                            }
                        }
                        break;
                    }
                    // Turns the two BCD bytes back into text and joins them with ':' as the alarm
                    // id.
                    case alarmIDShort: {
                        if (data.length <= pointer + 2) {
                            return alarmList;
                        }
                        byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
                        pointer = pointer + 2;
                        String firstId = BCDUtils.BCDtoString(data[pointer]);
                        pointer++;
                        String secondId = BCDUtils.BCDtoString(data[pointer]);
                        pointer++;
                        Log.i(TAG, "alarm id read " + firstId + " " + secondId);
                        alarm.setAlarmId(firstId + ":" + secondId);
                        break;
                    }
                    // The byte is stored as is, so a count above 127 written by the builder comes
                    // back negative.
                    case jumpingJacksLimitShort: {
                        if (data.length <= pointer + 2) {
                            return alarmList;
                        }
                        byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
                        pointer = pointer + 2;
                        byte jumpingJacksCount = data[pointer];
                        alarm.setSnoozeLockCount(jumpingJacksCount);
                        Log.i(TAG, "jj count  is " + jumpingJacksCount);
                        pointer++;
                        break;
                    }
                    // Skips the block length, optionally steps over an "MN" name, then requires
                    // "MC". If the config is missing, it returns the alarms finished so far and
                    // drops the current one.
                    case motorHeaderShort: {
                        Log.i(TAG, "vibration case");
                        if (data.length <= pointer + 1) {
                            return alarmList;
                        }
                        byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
                        pointer = pointer + 2;
                        if (data.length > pointer + 2) {
                            if (twoBytesToShort(data[pointer], data[pointer + 1]) == motorNameShort) {
                                Log.i(TAG, "have  motor name");
                                if (data.length <= pointer + 1) {
                                    return alarmList;
                                }
                                if (twoBytesToShort(data[pointer], data[pointer + 1]) != motorNameShort) {
                                    return alarmList;
                                }
                                if (data.length <= pointer + 3) {
                                    return alarmList;
                                }
                                int nameStart = pointer + 4;
                                // The pointer moves to just after the name: its little-endian
                                // length added to nameStart. A negative length fails the check
                                // below.
                                pointer = byteSwap(twoBytesToShort(data[pointer + 2], data[pointer + 3])) + nameStart;
                                if (pointer < nameStart || pointer - 1 >= data.length) {
                                    return alarmList;
                                }
                                byte[] vibName = Arrays.copyOfRange(data, nameStart, pointer);
                                try {
                                    Log.i(TAG, "vib name is " + new String(vibName, "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    return alarmList;
                                }
                            }
                        }
                        if (data.length > pointer + 1) {
                            if (twoBytesToShort(data[pointer], data[pointer + 1]) == motorConfigShort) {
                                if (data.length <= pointer + 3) {
                                    return alarmList;
                                }
                                int configStart = pointer + 4;
                                pointer = byteSwap(twoBytesToShort(data[pointer + 2], data[pointer + 3])) + configStart;
                                if (pointer < configStart || pointer - 1 >= data.length) {
                                    return alarmList;
                                }
                                byte[] vibConfig = Arrays.copyOfRange(data, configStart, pointer);
                                // Only a five-byte config is applied. For example 83 0C 32 FA FA
                                // gives count 3, frequency 6000 and strength 50. A config of any
                                // other length still marks vibrate as present.
                                if (vibConfig.length == 5) {
                                    int pulseCount = vibConfig[0] & 0x0F;
                                    alarm.setVibFrequency(vibConfig[1] * 500);
                                    byte itensity = vibConfig[2];
                                    Log.i(TAG, "vib intensity is " + itensity);
                                    alarm.setVibStrength(itensity);
                                    alarm.setVibCount(pulseCount);
                                }
                                hasVib = true;
                                // This break leaves the switch, not the do-while, so tag reading
                                // continues after the config.
                                break;
                            }
                        }
                        return alarmList;
                    }
                    // Same shape as the motor case, using "PN" and "PC". The beep config is the
                    // same five-byte layout as the vibrate one.
                    case piezoHeaderShort: {
                        Log.i(TAG, "beep case");
                        if (data.length <= pointer + 1) {
                            return alarmList;
                        }
                        byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
                        pointer = pointer + 2;
                        if (data.length > pointer + 2) {
                            if (twoBytesToShort(data[pointer], data[pointer + 1]) == piezoNameShort) {
                                Log.i(TAG, "have beep name");
                                if (data.length <= pointer + 1) {
                                    return alarmList;
                                }
                                if (twoBytesToShort(data[pointer], data[pointer + 1]) != piezoNameShort) {
                                    return alarmList;
                                }
                                if (data.length <= pointer + 3) {
                                    return alarmList;
                                }
                                int nameStart = pointer + 4;
                                pointer = byteSwap(twoBytesToShort(data[pointer + 2], data[pointer + 3])) + nameStart;
                                if (pointer < nameStart || pointer - 1 >= data.length) {
                                    return alarmList;
                                }
                                byte[] beepName = Arrays.copyOfRange(data, nameStart, pointer);
                                try {
                                    Log.i(TAG, "beep name is " + new String(beepName, "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    return alarmList;
                                }
                            }
                        }
                        if (data.length > pointer + 1) {
                            if (twoBytesToShort(data[pointer], data[pointer + 1]) == piezoConfigShort) {
                                if (data.length <= pointer + 3) {
                                    return alarmList;
                                }
                                int configStart = pointer + 4;
                                pointer = byteSwap(twoBytesToShort(data[pointer + 2], data[pointer + 3])) + configStart;
                                if (pointer < configStart || pointer - 1 >= data.length) {
                                    return alarmList;
                                }
                                byte[] beepConfig = Arrays.copyOfRange(data, configStart, pointer);
                                if (beepConfig.length == 5) {
                                    int pulseCount = beepConfig[0] & 0x0F;
                                    alarm.setBeepFrequency(beepConfig[1] * 500);
                                    byte itensity = beepConfig[2];
                                    Log.i(TAG, "beep intensity is " + itensity);
                                    alarm.setBeepStrength(itensity);
                                    alarm.setBeepCount(pulseCount);
                                }
                                hasBeep = true;
                                break;
                            }
                        }
                        return alarmList;
                    }
                    // The value is one byte. Bit 1 sets snooze zap, which 0x03 has and 0x01 lacks.
                    // The zap flag is read only if the comparison with 5.2.48 passes.
                    case alarmSnoozeShort: {
                        if (data.length <= pointer + 2) {
                            return alarmList;
                        }
                        byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
                        pointer = pointer + 2;
                        byte snoozeValue = data[pointer];
                        pointer++;
                        if(Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(context),"5.2.48")) {
                            if (getBit(snoozeValue, 1) == 1) {
                                alarm.setSnoozeZapOn(1);
                            } else {
                                alarm.setSnoozeZapOn(0);
                            }
                        }
                        break;
                    }
                    case alarmTimeShort: {
                        // The time entry needs six bytes after the tag: two length bytes and four
                        // value bytes. So index pointer + 5 must exist.
                        if (data.length <= pointer + 5) {
                            return alarmList;
                        }
                        byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
                        pointer = pointer + 2;
                        String seconds = BCDUtils.BCDtoString(data[pointer]);
                        pointer++;
                        String minutes = BCDUtils.BCDtoString(data[pointer]);
                        pointer++;
                        String hours = BCDUtils.BCDtoString(data[pointer]);
                        pointer++;
                        Log.i(TAG, "hour minute read " + hours + ":" + minutes);
                        int repeatValueIs = (int) data[pointer] & 0xFF;
                        boolean isRepeatAlarm;
                        pointer++;
                        Log.i(TAG, "actual repeat value before bitshift while parsing is  " + repeatValueIs);
                        // Undoes the builder's bit 7 and mirroring. For example 0xC0 has bit 7
                        // cleared to 0x40, mirrors to 0x01 and is marked repeating. A value of
                        // 0x80 stays 0x80, is marked non-repeating, and is stored as repeatingDays
                        // 0x80.
                        if (repeatValueIs == 0 || repeatValueIs == 0x80) {
                            Log.i(TAG, "making 7th bit 1");
                            repeatValueIs = repeatValueIs | 0x80;
                            isRepeatAlarm = false;
                        } else {
                            Log.i(TAG, "making 7th bit 0");
                            repeatValueIs = repeatValueIs & 0xFFFFFF7F;
                            isRepeatAlarm = true;
                        }
                        Log.i(TAG, "actual repeat value while parsing is  " + repeatValueIs);

                        repeatValueIs =  reverseRepeatValue(repeatValueIs )&0xFF;

                        Log.i(TAG,"reversed repeat value while parsing is  "+repeatValueIs);
                        alarm.setSeconds(Integer.valueOf(seconds));
                        alarm.setMints(Integer.valueOf(minutes));
                        alarm.setHours(Integer.valueOf(hours));
                        alarm.setRepeatingDays(repeatValueIs);
                        alarm.setIsRepeatAlarm(isRepeatAlarm ? 1 : 0);
                        break;
                    }
                    // 14 = two length bytes plus the twelve fixed bytes from
                    // getUserActionDataForAlarm.
                    case userActionAccelShort:
                        Log.i(TAG, "user action accel");
                        if (data.length > pointer + 13) {
                            pointer = pointer + 14;
                        }else
                            return alarmList;
                        break;
                    // Skips only the "UH" length, so the entries inside are parsed as tags of
                    // their own.
                    case userHeaderShort:
                        Log.i(TAG, "user header case");
                        if (data.length > pointer + 1) {
                            byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
                            pointer = pointer + 2;
                        }else
                            return alarmList;
                        break;
                    // 8 = two length bytes plus the six bytes of "JJacks". A different name length
                    // would throw this offset off.
                    case userActionShort:
                        Log.i(TAG, "user action case");
                        if (data.length > pointer + 7) {
                            pointer = pointer + 8;
                        }else
                            return alarmList;
                        break;
                    // 3 = two length bytes plus the one-byte count.
                    case userActionRepeatShort:
                        Log.i(TAG, "user action repeat");
                        if (data.length > pointer + 2) {
                            pointer = pointer + 3;
                        }else
                            return alarmList;
                        break;
                    case alarmWindowShort: {
                        if (data.length <= pointer + 2) {
                            return alarmList;
                        }
                        byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
                        pointer = pointer + 2;
                        byte windowTime = data[pointer];
                        alarm.setWindowTime(windowTime);
                        Log.i(TAG, "window is " + windowTime);
                        pointer++;
                        break;
                    }
                    // Needs two length bytes and two value bytes. For example 2C 01 is read as
                    // 0x2C01, and byteSwap turns it into 0x012C = 300.
                    case alarmWindowIntervalShort: {
                        if (data.length <= pointer + 3) {
                            return alarmList;
                        }
                        byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
                        pointer = pointer + 2;
                        short windowInterval = byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
                        pointer = pointer + 2;
                        alarm.setWindowInterval(Integer.valueOf(windowInterval));
                        Log.i(TAG, "window interval read is " + windowInterval);
                        break;
                    }
                    // Same shape as the motor case, using "ZN" and "ZC". Only a two-byte config is
                    // applied: for example 82 28 gives count 2 and strength 40.
                    case zapHeaderShort: {
                        Log.i(TAG, "zap case");
                        if (data.length <= pointer + 1) {
                            return alarmList;
                        }
                        byteSwap(twoBytesToShort(data[pointer], data[pointer + 1]));
                        pointer = pointer + 2;
                        if (data.length > pointer + 2) {
                            if (twoBytesToShort(data[pointer], data[pointer + 1]) == zapNameShort) {
                                Log.i(TAG, "have zap name");
                                if (data.length <= pointer + 1) {
                                    return alarmList;
                                }
                                if (twoBytesToShort(data[pointer], data[pointer + 1]) != zapNameShort) {
                                    return alarmList;
                                }
                                if (data.length <= pointer + 3) {
                                    return alarmList;
                                }
                                int nameStart = pointer + 4;
                                pointer = byteSwap(twoBytesToShort(data[pointer + 2], data[pointer + 3])) + nameStart;
                                if (pointer < nameStart || pointer - 1 >= data.length) {
                                    return alarmList;
                                }
                                byte[] zapName = Arrays.copyOfRange(data, nameStart, pointer);
                                try {
                                    Log.i(TAG, "zap name is " + new String(zapName, "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    return alarmList;
                                }
                            }
                        }
                        if (data.length > pointer + 1) {
                            if (twoBytesToShort(data[pointer], data[pointer + 1]) == zapConfigShort) {
                                if (data.length <= pointer + 3) {
                                    return alarmList;
                                }
                                int configStart = pointer + 4;
                                pointer = byteSwap(twoBytesToShort(data[pointer + 2], data[pointer + 3])) + configStart;
                                if (pointer < configStart || pointer - 1 >= data.length) {
                                    Log.i(TAG, "going to return alarms after zap confiq");
                                    return alarmList;
                                }
                                byte[] zapConfigBytes = Arrays.copyOfRange(data, configStart, pointer);
                                if (zapConfigBytes.length == 2) {
                                    int pulseCount = zapConfigBytes[0] & 0x0F;
                                    byte itensity = zapConfigBytes[1];
                                    Log.i(TAG, "zap intensity is " + itensity);
                                    alarm.setZapStrength(itensity);
                                    alarm.setZapCount(pulseCount);
                                }
                                hasZap = true;
                                break;
                            }
                        }
                        Log.i(TAG, "going to return alarms after zap name");
                        return alarmList;
                    }
                    // An unknown tag only moves the pointer past its two tag bytes. Its length and
                    // value bytes are then read as the next tags.
                    default:
                        break;
                }
            } while (pointer < finalLengthOfData);

            // The stimulus type comes only from which blocks had a config entry. Their order in
            // the packet does not matter.
            alarm.setStimuliType(getStimulusTypeLanrarex2(hasBeep, hasVib, hasZap));

            Log.i(TAG, "is alarm enabled" + alarm.getIsAlarmEnabled());
            alarmList.add(alarm);

            // moreAlarms was set from this block's declared length, not from how far the tag loop
            // actually read.
            if (!(moreAlarms))
                return alarmList;
        }
    }

    /**
     * Checks all three first, then the pairs, then the singles. No stimulus at all falls back to
     * VIB_BEEP_ZAP. For example beep and zap without vibrate gives BEEP_ZAP.
     */
    public static int getStimulusTypeLanrarex2(boolean beepRequired,boolean vibRequired,boolean zapRequired){
        int stimulusType = 0;
        if(beepRequired && vibRequired && zapRequired) {
            stimulusType =Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal();
        }
        else if(beepRequired && zapRequired) {
            stimulusType =Alarm.AlarmStimuliType.BEEP_ZAP.ordinal();
        }
        else if(vibRequired && zapRequired) {
            stimulusType =Alarm.AlarmStimuliType.VIB_ZAP.ordinal();
        }
        else if(vibRequired && beepRequired) {
            stimulusType =Alarm.AlarmStimuliType.VIB_BEEP.ordinal();
        }
        else if(vibRequired) {
            stimulusType =Alarm.AlarmStimuliType.VIB.ordinal();
        }
        else if(beepRequired) {
            stimulusType =Alarm.AlarmStimuliType.BEEP.ordinal();
        }
        else if(zapRequired) {
            stimulusType =Alarm.AlarmStimuliType.ZAP.ordinal();
        }else {
            stimulusType = Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal();
        }

        return stimulusType;

    }


    /**
     * Sets the alarm's month and date to today and stores the time AlarmUtils computes, so the
     * alarm object is changed as a side effect. A repeating alarm is always enabled. A
     * non-repeating one is disabled once that time today has passed.
     */
    public static boolean isAlarmEnabled(Alarm alarm){

        boolean isAlarmEnabled = true;
        Calendar c = Calendar.getInstance();
        Long currentTimeInMilis = c.getTimeInMillis();
        // Calendar.MONTH starts at 0 for January, hence the +1 before it is stored.
        int month = c.get(Calendar.MONTH);
        alarm.setMonth(month+1);
        alarm.setDate(c.get(Calendar.DATE));
        long alarmTime = AlarmUtils.getTimeInMillis(false, alarm.getMints(), alarm.getHours(), alarm.getDate(), alarm.getMonth());
        alarm.setTimeInMilis(alarmTime);
        Log.i(TAG, "ALarm time in milis "+alarm.getTimeInMilis() + "  is repeat "+ alarm.getIsRepeatAlarm());
        if(alarm.getIsRepeatAlarm() == 0){
            // Equal times count as enabled; only a current time strictly after the alarm disables
            // it.
            if(currentTimeInMilis.compareTo(alarm.getTimeInMilis())>0)
                isAlarmEnabled = false;
            else
                isAlarmEnabled = true;
        }
        else isAlarmEnabled = true;
        Log.i(TAG, "alarm isenabled value is "+isAlarmEnabled);
        return isAlarmEnabled;
    }

    /**
     * Keeps only the low 16 bits, low byte first. For example 300 gives {0x2C, 0x01}, the same as
     * getLittleEndian((short) 300).
     */
    public static byte[] bigIntToByteArray( final int i)
    {
        byte[] result = new byte[2];
        result[0] = (byte) (i & 0xFF);
        result[1] = (byte) ((i >> 8) & 0xFF);
    return result;
    }

    /**
     * Swaps the two bytes: 0x2C01 becomes 0x012C. The 0x00FF mask stops the sign bits that val >>
     * 8 copies in for a negative val from reaching the high byte.
     */
    public static short byteSwap(short val) {
        return (short)((val << 8) & 0xFF00
                | ((val >> 8) & 0x00FF));
    }

    /**
     * b1 becomes the high byte. Masking b2 with 0xff keeps a negative low byte from setting the
     * upper bits. For example (0x48, 0x41) gives 0x4841.
     */
    public static short twoBytesToShort(byte b1, byte b2){
        return (short) (b1 << 8 | b2 & 0xff);
    }

    // Maps bits 0..6 onto bits 6..0; bit 7 stays in place
    private static byte reverseRepeatValue(int x){
        // Mirroring twice gives back the original value, which is why the builder and
        // parseAlarmData can use this same method in both directions. For example 0x81 becomes
        // 0xC0, and 0xC0 becomes 0x81 again.
        byte b = (byte)x;
        byte out = 0;
        for (int i = 0; i < 8; i++) {
            // Moves bit i down to position 0 and tests it. For i = 7 the byte is sign-extended,
            // but the mask keeps only 0x80, so the test still works.
            boolean bit = (byte)(((1 << i) & b) >> i) == 1;
            if (bit) {
                switch (i) {
                    case 0: out |= 1<<6;
                        break;
                    case 1: out |= 1<<5;
                        break;
                    case 2:  out |= 1<<4;
                        break;
                    case 3: out |= 1<<3;
                        break;
                    case 4: out |= 1<<2;
                        break;
                    case 5: out |= 1<<1;
                        break;
                    case 6: out |= 1<<0;
                        break;
                    case 7: out |= 1<<7;
                        break;
                }
            }
        }
        return out;
    }

    /**
     * Returns bit position of b as 0 or 1. For example getBit((byte) 0x03, 1) is 1 and
     * getBit((byte) 0x01, 1) is 0.
     */
    public  static int getBit(byte b, int position) {
        return (b >> position) & 1;
    }

}
