/*
 * Decodes an alarm record read as a byte array into an Alarm, and builds or renders the
 * single-byte codes that record uses for repeat days and stimuli type. getAlarmFromByteArray is
 * the main path: it checks the header byte, reads the snooze bytes according to a firmware
 * comparison, then the repeat byte, the BCD time bytes through BCDUtils, the stimuli code, and one
 * settings byte each for zap, vibration and beep. Most bytes are turned into an eight-character
 * binary string, most significant bit first, and single fields are read by character position and
 * matched against fixed tables. All members are static and no state is shared between calls; the
 * string constants select which field a decoder returns.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.util.Log;

import com.lanrarex.breakingbadhabits.model.Alarm;

import java.util.Calendar;
import java.util.Date;

public class AlarmUtils {
    public static final String TAG = "AlarmUtils";
    /**
     * Selector strings compared with equals by the first getStimuliValuesFromByte overload and the
     * per-stimulus tables: STRENGTH reads the high nibble, COUNT the low three bits, and the two
     * snooze keys the 0x08 bit.
     */
    public static final String STRENGTH = "strength";
    public static final String COUNT = "count";
    public static final String SNOOZE_LOCK = "snooze_lock";
    public static final String SNOOZE_ZAP = "snooze_zap";

    /**
     * When bytes is null or its first byte is not 6, the Alarm made by new Alarm(false) is
     * returned untouched. Otherwise fields come from fixed offsets, so at least 12 bytes are
     * needed, or 15 when the firmware comparison returns true. An empty array throws
     * ArrayIndexOutOfBoundsException, because bytes[0] is read once the null check passes.
     */
    public static Alarm getAlarmFromByteArray(byte bytes[], Context context) {
        Alarm alarm = new Alarm(false);
        if (bytes != null && bytes[0] == (byte) 6) {                    //whether data is valid
            // When compareFirmwareVersions against "2.4.86" returns true, snooze settings come
            // from bytes 12 to 14. Otherwise only the snooze-zap flag is read, from the 0x08 bit
            // of byte 9, which is also the zap settings byte decoded below.
            if (Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(context), "2.4.86")) {
                //set button press for snooze and lock on or off
                int buttonPressVal = getStimuliValuesFromByte(bytes[12], 12, 0);
                alarm.setIsButtonPressForSnoozeLockOn(buttonPressVal);

                //set snooze and lock type
                int snoozeLockTypeVal = getStimuliValuesFromByte(bytes[12], 12, -1);
                // Any param other than 0 selects the action-type decoding of byte 12, so -1 here
                // only has to differ from 0.
                alarm.setSnoozeLockActionType(snoozeLockTypeVal);

                //set snooze and lock count
                int snoozeLockCountVal = getStimuliValuesFromByte(bytes[13], 13, 0);
                // Byte 13 is stored as the raw byte value, so 0x05 gives a count of 5.
                alarm.setSnoozeLockCount(snoozeLockCountVal);

                //set snooze zap on or off
                int snoozeZapVal = getStimuliValuesFromByte(bytes[14], 14, 1);
                // Byte 14 carries two flags: 0x40 for snooze zap (param 1) and 0x20 for snooze
                // lock (param 2).
                alarm.setSnoozeZapOn(snoozeZapVal);

                //set snooze lock on or off
                int snoozeLockVal = getStimuliValuesFromByte(bytes[14], 14, 2);
                alarm.setSnoozeLockOn(snoozeLockVal);

            } else {
                //set snooze zap on or off (old firmware)
                int snoozeZapVal = getStimuliValuesFromByte(Alarm.AlarmStimuliType.ZAP.ordinal(), bytes[9], "snooze_zap");
                alarm.setSnoozeZapOn(snoozeZapVal);
            }

            //set the  alarm repeat and time setting
            int repeatdays = ((int) bytes[2]) & 0xFF;
            Log.i(TAG, "repating days " + repeatdays);
            // Only the exact value 0x80 (128) marks a one-shot alarm; any other value, including 0
            // or 0x80 combined with day bits, is stored as repeating.
            if (repeatdays == 0b10000000) {             //check if alarm repeat or not
                alarm.setIsRepeatAlarm(0);
            } else {
                alarm.setIsRepeatAlarm(1);
            }

            // The raw day byte is kept in the layout built by calculateByteForRepeatingDays, so
            // getDaysFromIntValue can render it later.
            alarm.setRepeatingDays(repeatdays);

            Log.i(TAG, "Alarm repetaing days " + alarm.getRepeatingDays());


            // Bytes 3 to 7 hold seconds, minutes, hour, day of month and month as packed BCD;
            // BCDtoString gives two digits, e.g. 0x07 gives "07", which parseInt reads as 7.
            String sec = BCDUtils.BCDtoString(bytes[3]);
            String min = BCDUtils.BCDtoString(bytes[4]);
            String hour = BCDUtils.BCDtoString(bytes[5]);
            String date = BCDUtils.BCDtoString(bytes[6]);
            String month = BCDUtils.BCDtoString(bytes[7]);


            Log.i(TAG, "TIME, Date-month hours:minutes " + date + "-" + month + " " + hour + ":" + min);

            alarm.setSeconds(Integer.parseInt(sec));
            alarm.setMints(Integer.parseInt(min));
            alarm.setHours(Integer.parseInt(hour));
            alarm.setDate(Integer.parseInt(date));
            alarm.setMonth(Integer.parseInt(month));
            // The top bit of bytes[8] only marks the firmware variant, so it is masked off before
            // matching; any unknown code reads as VIB_BEEP_ZAP.
            alarm.setStimuliType(getTypeNumberFromValue(bytes[8] & 0x7F));

            Long currentTimeMillis = Calendar.getInstance().getTimeInMillis();

            // false means the month from byte 7 is 1-based. The year starts as the current one and
            // the parsed seconds are unused; a past one-shot time moves to next year when that
            // occurrence is nearer, otherwise it is read as disabled below.
            long alarmTimeInMillis = AlarmUtils.getTimeInMillis(false, alarm.getMints(), alarm.getHours(), alarm.getDate(), alarm.getMonth());
            // Example: on 30 December, an alarm for 2 January is first placed about 362 days back;
            // next year's 2 January is only 3 days ahead, so it is used. An alarm for 29 December
            // stays one day in the past, because its next-year time is 364 days away.
            if (alarm.getIsRepeatAlarm() == 0 && alarmTimeInMillis < currentTimeMillis) {
                Calendar nextYear = Calendar.getInstance();
                nextYear.setTimeInMillis(alarmTimeInMillis);
                nextYear.add(Calendar.YEAR, 1);
                if (nextYear.getTimeInMillis() - currentTimeMillis < currentTimeMillis - alarmTimeInMillis) {
                    alarmTimeInMillis = nextYear.getTimeInMillis();
                }
            }
            alarm.setTimeInMilis(alarmTimeInMillis);

            Log.i(TAG, "ALarm time in milis " + alarmTimeInMillis + "  is repeat " + alarm.getIsRepeatAlarm());

            // A one-shot alarm still behind the current time after that shift is disabled; a
            // repeating alarm is always enabled, whatever its stored date.
            if ((alarm.getIsRepeatAlarm() == 0) && currentTimeMillis.compareTo(alarmTimeInMillis) > 0) {
                alarm.setIsEnabled(0);
            } else {
                alarm.setIsEnabled(1);
            }
            alarm.setTitle("Alarm");

            //parse vale of zap strength
            int zapStrength = AlarmUtils.getStimuliValuesFromByte(Alarm.AlarmStimuliType.ZAP.ordinal(), bytes[9], STRENGTH);

            //parse vale of zap count
            int zapCount = AlarmUtils.getStimuliValuesFromByte(Alarm.AlarmStimuliType.ZAP.ordinal(), bytes[9], COUNT);

            //parse vale of vib strength
            int vibStrength = AlarmUtils.getStimuliValuesFromByte(Alarm.AlarmStimuliType.VIB.ordinal(), bytes[10], STRENGTH);

            //parse vale of vib count
            int vibCount = AlarmUtils.getStimuliValuesFromByte(Alarm.AlarmStimuliType.VIB.ordinal(), bytes[10], COUNT);

            //parse vale of beep strength
            int beepStrength = AlarmUtils.getStimuliValuesFromByte(Alarm.AlarmStimuliType.BEEP.ordinal(), bytes[11], STRENGTH);

            //parse vale of beep count
            int beepCount = AlarmUtils.getStimuliValuesFromByte(Alarm.AlarmStimuliType.BEEP.ordinal(), bytes[11], COUNT);


            // Bytes 9, 10 and 11 are the zap, vibration and beep settings, each with strength in
            // the high nibble and count in the low three bits; e.g. zap byte 0x63 (01100011) gives
            // strength 50 and count 3.
            alarm.setZapStrength(zapStrength);
            alarm.setZapCount(zapCount);
            alarm.setVibStrength(vibStrength);
            alarm.setVibCount(vibCount);
            alarm.setBeepStrength(beepStrength);
            alarm.setBeepCount(beepCount);

            Log.i(TAG, "stimuli type is " + getTypeNumberFromValue(bytes[8]));


            Log.i(TAG, "zap " + zapStrength + ":" + zapCount + "  .Vib " + vibStrength + ":" + vibCount);
            Log.i(TAG, "beep " + beepCount + ":" + beepStrength);
        }

        return alarm;
    }


    /**
     * Decodes one field of a zap, beep or vibration settings byte, chosen by stimuliType (an
     * AlarmStimuliType ordinal) and type. Masking with 0xFF and padding with zeros gives eight
     * characters, so position 0 is the 0x80 bit and position 7 the 0x01 bit. Combinations with no
     * branch, such as VIB with SNOOZE_LOCK or an unknown ordinal, fall through to the defaults at
     * the end: 50 for STRENGTH, 1 for anything else.
     */
    public static int getStimuliValuesFromByte(int stimuliType, byte data, String type) {
        String binary = String.format("%8s", Integer.toBinaryString(data & 0xFF)).replace(' ', '0');
        if (stimuliType == Alarm.AlarmStimuliType.ZAP.ordinal()) {
            if (binary.length() == 8) {     //valid data
                if (type.equals(STRENGTH)) {
                    // Positions 0 to 3 are the high nibble (strength), 5 to 7 the low three bits
                    // (count), and position 4 the 0x08 flag; all three stimuli use the same split.
                    return getZapValuesFromBinary(STRENGTH, getStringBinary(0, 3, binary));
                } else if (type.equals(COUNT)) {
                    return getZapValuesFromBinary(COUNT, getStringBinary(5, 7, binary));
                } else if (type.equals(SNOOZE_ZAP)) {
                    return getZapValuesFromBinary(SNOOZE_ZAP, Character.valueOf(binary.charAt(4)).toString());
                }
            }
        } else if (stimuliType == Alarm.AlarmStimuliType.BEEP.ordinal()) {
            if (binary.length() == 8) {     //valid data
                if (type.equals(STRENGTH)) {
                    return getBeepValuesFromBinary(STRENGTH, getStringBinary(0, 3, binary));
                } else if (type.equals(COUNT)) {
                    return getBeepValuesFromBinary(COUNT, getStringBinary(5, 7, binary));
                } else if (type.equals(SNOOZE_LOCK)) {
                    return getBeepValuesFromBinary(SNOOZE_LOCK, Character.valueOf(binary.charAt(4)).toString());
                }
            }
        } else if (stimuliType == Alarm.AlarmStimuliType.VIB.ordinal()) {
            if (binary.length() == 8) {     //valid data
                if (type.equals(STRENGTH)) {
                    return getVibValuesFromBinary(STRENGTH, getStringBinary(0, 3, binary));
                } else if (type.equals(COUNT)) {
                    return getVibValuesFromBinary(COUNT, getStringBinary(5, 7, binary));

                }
            }
        }

        if (type.equals(STRENGTH)) {      //return default values if data is not valid
            return 50;
        } else {
            return 1;
        }

    }

    /**
     * Decodes the snooze bytes 12 to 14 that are read in the firmware branch; byteNumber picks the
     * layout and param picks the field. Any byteNumber other than 12, 13 or 14, or a byte-14 param
     * other than 1 or 2, returns 0.
     */
    public static int getStimuliValuesFromByte(byte data, int byteNumber, int param) {
        String binary = String.format("%8s", Integer.toBinaryString(data & 0xFF)).replace(' ', '0');

        if (binary.length() == 8) {   //valid data
            if (byteNumber == 12) {    // snooze and lock data
                if (param == 0) { //button press for snooze or lock on or off
                    String onOffValue = "" + binary.charAt(0);
                    if (onOffValue.equals("1")) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    //return snooze and lock type
                    //bit2 means Move arm up and down
                    //bit4 means Jump
                    //bit6 means Punching motion
                    String bit2 = "" + binary.charAt(2);
                    String bit4 = "" + binary.charAt(4);
                    String bit6 = "" + binary.charAt(6);

                    // The tests run in order, so when positions 2 and 4 (0x20 and 0x08) are both
                    // set the result is JUMPING_JACKS, position 2 wins over position 6 (0x02), and
                    // position 6 wins over position 4. With none of them set it falls back to
                    // HANDS_UP_DOWN. Example: 0x0A (00001010) gives PUNCHING.
                    if (bit2.equals("1") && bit4.equals("1")) {    //JumpingJacks
                        return Alarm.SnoozeLockActionType.JUMPING_JACKS.ordinal();
                    } else if (bit2.equals("1")) {              //Move arm up and down
                        return Alarm.SnoozeLockActionType.HANDS_UP_DOWN.ordinal();
                    } else if (bit6.equals("1")) {               //Punching motion
                        return Alarm.SnoozeLockActionType.PUNCHING.ordinal();
                    } else if (bit4.equals("1")) {               // Jump
                        return Alarm.SnoozeLockActionType.JUMPING.ordinal();
                    } else {
                        return Alarm.SnoozeLockActionType.HANDS_UP_DOWN.ordinal();
                    }
                }


            } else if (byteNumber == 13) {   //snooze and lock count
                // The byte widens to int with its sign, so raw values 0x80 and above come back
                // negative.
                return data;


            } else if (byteNumber == 14) {  // snooze lock and unlock(to stop alarm) 1st bit is snooze on or off.
                //2nd bit is lock on or off.
                if (param == 1) {   //snooze zap on or off
                    String onOffValue = "" + binary.charAt(1);
                    if (onOffValue.equals("1")) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else if (param == 2) {
                    String onOffValue = "" + binary.charAt(2);
                    if (onOffValue.equals("1")) {
                        return 1;
                    } else {
                        return 0;
                    }

                }
            }
        }
        return 0;

    }

    /**
     * Concatenates the characters from start through end inclusive, so (0, 3) yields four
     * characters and (5, 7) three; an index past the string's end throws
     * StringIndexOutOfBoundsException.
     */
    public static String getStringBinary(int start, int end, String binaryString) {
        String temp = "";
        for (int i = start; i <= end; i++) {
            temp = temp + binaryString.charAt(i);
        }

        return temp;
    }

    /**
     * Zap strength codes 0010 up to 1010 map to 10 through 90 in steps of 10, and 1100 maps to
     * 100; other codes, such as 0000, 0001, 1011 or 1101 to 1111, give 50. Count codes 001 to 111
     * map to 1 to 7, and 000 gives the default 1.
     */
    public static int getZapValuesFromBinary(String type, String binaryString) {
        if (type.equals(STRENGTH)) {
            if (binaryString.equals("0010")) {
                return 10;
            }
            if (binaryString.equals("0011")) {
                return 20;
            }
            if (binaryString.equals("0100")) {
                return 30;
            }
            if (binaryString.equals("0101")) {
                return 40;
            }
            if (binaryString.equals("0110")) {
                return 50;
            }
            if (binaryString.equals("0111")) {
                return 60;
            }
            if (binaryString.equals("1000")) {
                return 70;
            }
            if (binaryString.equals("1001")) {
                return 80;
            }
            if (binaryString.equals("1010")) {
                return 90;
            }
            if (binaryString.equals("1100")) {
                return 100;
            }

        } else if (type.equals(COUNT)) {
            if (binaryString.equals("001")) {
                return 1;
            }
            if (binaryString.equals("010")) {
                return 2;
            }
            if (binaryString.equals("011")) {
                return 3;
            }
            if (binaryString.equals("100")) {
                return 4;
            }
            if (binaryString.equals("101")) {
                return 5;
            }
            if (binaryString.equals("110")) {
                return 6;
            }
            if (binaryString.equals("111")) {
                return 7;
            }

        } else if (type.equals(SNOOZE_ZAP)) {
            if (binaryString.equals("1")) {   //"1"  value for snooze zap on
                return 1;
            } else {                             // "0" value for snooze zap off
                return 0;
            }
        }

        if (type.equals(STRENGTH)) {
            return 50;
        }

        return 1;
    }

    /**
     * Same shape as the zap table, but the strength codes start one step higher: 0011 is 10, up to
     * 1011 at 90, and 1100 is 100. So a nibble of 0110 reads 50 for zap but 40 here. An unmatched
     * strength gives 50; an unmatched count, including 000, gives 5.
     */
    public static int getVibValuesFromBinary(String type, String binaryString) {
        if (type.equals(STRENGTH)) {
            if (binaryString.equals("0011")) {
                return 10;
            }
            if (binaryString.equals("0100")) {
                return 20;
            }
            if (binaryString.equals("0101")) {
                return 30;
            }
            if (binaryString.equals("0110")) {
                return 40;
            }
            if (binaryString.equals("0111")) {
                return 50;
            }
            if (binaryString.equals("1000")) {
                return 60;
            }
            if (binaryString.equals("1001")) {
                return 70;
            }
            if (binaryString.equals("1010")) {
                return 80;
            }
            if (binaryString.equals("1011")) {
                return 90;
            }
            if (binaryString.equals("1100")) {
                return 100;
            }

        } else if (type.equals(COUNT)) {

            if (binaryString.equals("001")) {
                return 1;
            }
            if (binaryString.equals("010")) {
                return 2;
            }
            if (binaryString.equals("011")) {
                return 3;
            }
            if (binaryString.equals("100")) {
                return 4;
            }
            if (binaryString.equals("101")) {
                return 5;
            }
            if (binaryString.equals("110")) {
                return 6;
            }
            if (binaryString.equals("111")) {
                return 7;
            }

        }
        if (type.equals(STRENGTH)) {
            return 50;
        }

        return 5;
    }

    /**
     * Strength and count use the same codes as the vibration table. SNOOZE_LOCK maps "1" to 1 and
     * anything else to 0. Any other unmatched input gives 50 for strength and 5 otherwise.
     */
    public static int getBeepValuesFromBinary(String type, String binaryString) {
        if (type.equals(STRENGTH)) {
            if (binaryString.equals("0011")) {
                return 10;
            }
            if (binaryString.equals("0100")) {
                return 20;
            }
            if (binaryString.equals("0101")) {
                return 30;
            }
            if (binaryString.equals("0110")) {
                return 40;
            }
            if (binaryString.equals("0111")) {
                return 50;
            }
            if (binaryString.equals("1000")) {
                return 60;
            }
            if (binaryString.equals("1001")) {
                return 70;
            }
            if (binaryString.equals("1010")) {
                return 80;
            }
            if (binaryString.equals("1011")) {
                return 90;
            }
            if (binaryString.equals("1100")) {
                return 100;
            }

        } else if (type.equals(COUNT)) {

            if (binaryString.equals("001")) {
                return 1;
            }
            if (binaryString.equals("010")) {
                return 2;
            }
            if (binaryString.equals("011")) {
                return 3;
            }
            if (binaryString.equals("100")) {
                return 4;
            }
            if (binaryString.equals("101")) {
                return 5;
            }
            if (binaryString.equals("110")) {
                return 6;
            }
            if (binaryString.equals("111")) {
                return 7;
            }

        } else if (type.equals(SNOOZE_LOCK)) {
            if (binaryString.equals("1")) {   //"1"  value for snooze lock on
                return 1;
            } else {                             // "0" value for snooze lock off
                return 0;
            }

        }
        if (type.equals(STRENGTH)) {
            return 50;
        }

        return 5;
    }


    /**
     * Builds the repeat byte that getDaysFromIntValue reads: noRepeat sets 0x80, then Sunday sets
     * 0x40 down to Saturday at 0x01. Example: Monday and Friday only gives 00100010, which is 34.
     * All false gives 0, and noRepeat combined with days gives a value above 128.
     */
    public static int calculateByteForRepeatingDays(boolean noRepeat, boolean sun, boolean mon, boolean tue, boolean wed, boolean thu, boolean fri, boolean sat) {

        int dayByte = 0;
        String binaryByte = "00000000";
        StringBuilder b = new StringBuilder(binaryByte);

        if (noRepeat) {
            b.setCharAt(0, '1');
        }

        if (sun) {
            b.setCharAt(1, '1');
        }
        if (mon) {
            b.setCharAt(2, '1');
        }
        if (tue) {
            b.setCharAt(3, '1');
        }
        if (wed) {
            b.setCharAt(4, '1');
        }
        if (thu) {
            b.setCharAt(5, '1');
        }
        if (fri) {
            b.setCharAt(6, '1');
        }
        if (sat) {
            b.setCharAt(7, '1');
        }

        binaryByte = b.toString();
        Log.i("TEST", "binary num is " + binaryByte);
        dayByte = Integer.parseInt(binaryByte, 2);


        return dayByte;
    }

    /**
     * Returns the stimuli code that getTypeNumberFromValue decodes from byte 8 for an
     * AlarmStimuliType ordinal. When the firmware comparison returns true and firmware is 1, the
     * code has 0x80 added (57 becomes 185, 21 becomes 149, and so on); getAlarmFromByteArray masks
     * that bit off before decoding. Unknown types get the VIB_BEEP_ZAP code 57.
     */
    public static int getStimuliValue(int type, int firmware, Context context) {

        boolean low_firmwareVersion = Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(context), "2.4.86");
        if (type == Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal()) {

            if (low_firmwareVersion && firmware == 1) {
                return 185;
            } else {
                return 57;
            }

        } else if (type == Alarm.AlarmStimuliType.VIB.ordinal()) {

            if (low_firmwareVersion && firmware == 1) {
                return 149;
            } else {
                return 21;
            }

        } else if (type == Alarm.AlarmStimuliType.BEEP.ordinal()) {

            if (low_firmwareVersion && firmware == 1) {
                return 170;
            } else {
                return 42;
            }

        } else if (type == Alarm.AlarmStimuliType.ZAP.ordinal()) {

            if (low_firmwareVersion && firmware == 1) {
                return 191;
            } else {
                return 63;
            }

        } else if (type == Alarm.AlarmStimuliType.VIB_ZAP.ordinal()) {

            if (low_firmwareVersion && firmware == 1) {
                return 181;
            } else {
                return 53;
            }

        } else if (type == Alarm.AlarmStimuliType.BEEP_ZAP.ordinal()) {

            if (low_firmwareVersion && firmware == 1) {
                return 186;
            } else {
                return 58;
            }

        }
        return 57;

    }


    /**
     * Inverse of getStimuliValue for the codes without the 0x80 bit; any other value, including
     * one with that bit still set, falls back to VIB_BEEP_ZAP.
     */
    public static int getTypeNumberFromValue(int value) {
        Log.i(TAG, "stimuli type while reading alarm is  " + value);
        if (value == 57) {
            return Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal();
        } else if (value == 21) {
            return Alarm.AlarmStimuliType.VIB.ordinal();
        } else if (value == 42) {
            return Alarm.AlarmStimuliType.BEEP.ordinal();
        } else if (value == 63) {
            return Alarm.AlarmStimuliType.ZAP.ordinal();
        } else if (value == 53) {
            return Alarm.AlarmStimuliType.VIB_ZAP.ordinal();
        } else if (value == 58) {
            return Alarm.AlarmStimuliType.BEEP_ZAP.ordinal();
        }
        return Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal();

    }


    /**
     * Renders a repeat byte as localized day names joined with ", ". A set 0x80 bit returns "No
     * Repeat". Values above 255, or negative ones, give more than eight binary digits and also
     * return "No Repeat". A value of 0 gives an empty string, and all seven days give the everyday
     * string. Example: 34 is 00100010, giving the Monday and Friday strings.
     */
    public static String getDaysFromIntValue(int intValue, Context context) {
        String finalDays = "No Repeat";
        String daysBinary = String.format("%8s", Integer.toBinaryString(intValue)).replace(' ', '0');
        String outputString = "";
        if (daysBinary.length() == 8) {
            // first bit set means the alarm does not repeat
            if (daysBinary.charAt(0) == '1') {
                return "No Repeat";
            } else {
                outputString = "";
                int day_count = 0;
                for (int i = 0; i < daysBinary.length(); i++) {
                    Character character = daysBinary.charAt(i);

                    if (i == 1 && character == '1') {
                        day_count++;
                        outputString += context.getString(R.string.sunday_mid_word) + ", ";
                    } else if (i == 2 && character == '1') {
                        day_count++;
                        outputString += context.getString(R.string.monday_mid_word) + ", ";
                    } else if (i == 3 && character == '1') {
                        day_count++;
                        outputString += context.getString(R.string.tuesday_mid_word) + ", ";
                    } else if (i == 4 && character == '1') {
                        day_count++;
                        outputString += context.getString(R.string.wednesday_mid_word) + ", ";
                    } else if (i == 5 && character == '1') {
                        day_count++;
                        outputString += context.getString(R.string.thursday_mid_word) + ", ";
                    } else if (i == 6 && character.equals('1')) {
                        day_count++;
                        outputString += context.getString(R.string.friday_mid_word) + ", ";
                    } else if (i == 7 && character.equals('1')) {
                        day_count++;
                        outputString += context.getString(R.string.saturday_mid_word) + ", ";
                    }

                }

                if (outputString != null && outputString.length() > 0) {
                    outputString = outputString.substring(0, outputString.length() - 2);
                }
                finalDays = outputString;
                if (day_count == 7) {
                    return context.getString(R.string.everyday);
                } else {
                    return finalDays;
                }
            }
        }
        return finalDays;
    }

    /**
     * When is24Format is true, hour and minute are ignored and today's day of month is returned.
     * Otherwise it returns today if hour:minute has not yet passed and tomorrow if it has.
     * Example: at 23:00, a 07:00 time gives tomorrow's date, which is 1 when today is the month's
     * last day.
     */
    public static int getDateAccordingly(int hour, int minute, boolean is24Format) {
        if (is24Format) {
            Calendar cal = Calendar.getInstance();
            return cal.get(Calendar.DATE);
        } else {
            Calendar dateToday = Calendar.getInstance();
            dateToday.set(Calendar.HOUR_OF_DAY, hour);
            dateToday.set(Calendar.MINUTE, minute);
            dateToday.set(Calendar.SECOND, 0);
            Date mDateToday = dateToday.getTime();
            Date mCurDate = new Date();

            Calendar retCal = Calendar.getInstance();
            if (mDateToday.before(mCurDate)) {
                retCal.add(Calendar.DAY_OF_MONTH, 1);
            }
            return retCal.get(Calendar.DATE);
        }
    }

    /**
     * Returns a 1-based month; when is24Format is true it is just the current month. Example: on
     * 15 June at 10:00, date 10 at 09:00 has passed and tomorrow's day 16 is past 10, so July (7)
     * is returned, while date 20 has not passed and gives 6.
     */
    public static int getMonthAccordingly(int hour, int minute, boolean is24Format, int date) {
        if (is24Format) {
            Calendar cal = Calendar.getInstance();
            int i = cal.get(Calendar.MONTH);
            return i + 1;
        } else {
            Calendar dateToday = Calendar.getInstance();
            dateToday.set(Calendar.DAY_OF_MONTH, date);
            dateToday.set(Calendar.HOUR_OF_DAY, hour);
            dateToday.set(Calendar.MINUTE, minute);
            dateToday.set(Calendar.SECOND, 0);
            Date mDateToday = dateToday.getTime();
            Date mCurDate = new Date();

            Calendar retCal = Calendar.getInstance();
            // Once that moment has passed, counting starts from tomorrow, and one more month is
            // added when tomorrow's day of month is already past the given date.
            if (mDateToday.before(mCurDate)) {
                retCal.add(Calendar.DAY_OF_MONTH, 1);
                int mMonth = retCal.get(Calendar.MONTH);
                if (retCal.get(Calendar.DAY_OF_MONTH) > date) {
                    retCal.add(Calendar.MONTH, 1);
                }
            }
            return retCal.get(Calendar.MONTH) + 1;
        }

    }


    /**
     * Builds a timestamp in the current year and default time zone with seconds set to zero;
     * milliseconds keep the current value. With is24hourFormat true the month is taken as 0-based,
     * otherwise as 1-based. Calendar is lenient by default, so day 31 in a 30-day month rolls into
     * the next month.
     */
    public static long getTimeInMillis(boolean is24hourFormat, int minutes, int hours, int date, int month) {
        Calendar cal = Calendar.getInstance();
        if (is24hourFormat) {
            cal.set(Calendar.MONTH, (month));
        } else {
            cal.set(Calendar.MONTH, (month - 1)); // month is given 1-based here
        }
        cal.set(Calendar.DAY_OF_MONTH, date);

        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, 0);
        return cal.getTimeInMillis();
    }
}
