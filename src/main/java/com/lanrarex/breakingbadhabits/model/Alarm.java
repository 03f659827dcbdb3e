/*
 * Holds one alarm or reminder's settings: time fields, stimulus strengths and counts, snooze
 * options and enum choices. It also turns them into the small integers of an encoded sequence.
 * Flags and enum choices are stored as booleans and enum constants but read and written as ints,
 * 0/1 for flags and ordinals for enums. The static intForByte takes a position from 0 to 13 and
 * returns that position's value. It reads the getters, plus the current calendar for a last alarm
 * and the device firmware version through Utilities. Several positions pack strengths, counts and
 * flags into eight booleans that AlarmUtils.calculateByteForRepeatingDays combines into one int.
 */
package com.lanrarex.breakingbadhabits.model;

import android.content.Context;
import android.util.Log;

import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.Utilities;

import java.io.Serializable;
import java.util.Calendar;

public class Alarm implements Serializable {

    /**
     * Tag for intForByte's time traces; the strength traces log under "convert" instead.
     */
    public static final String TAG = "Alarm";
    int id;
    /**
     * Both constructor branches assign this, so the default only matters before the constructor
     * body runs.
     */
    boolean isLastAlarm = true;
    /**
     * When the constructor gets false, isRepeatAlarm stays true and isEnabled stays false from
     * these defaults.
     */
    boolean isRepeatAlarm = true;
    boolean isEnabled = false;
    /**
     * alarmId stays null until setAlarmId is called.
     */
    String title="Default", alarmId;
    /**
     * The defaults describe 23:59:59 on day 1 of month 1. Month is 1-based, the same form
     * intForByte derives from Calendar.MONTH + 1 for a last alarm.
     */
    int seconds =59, mints = 59, hours = 23, date = 1, month = 1;
    boolean isSnoozeZapOn = false;
    boolean isSnoozeLockOn = false;
    private boolean isQrAlarm = false;
    boolean isButtonPressForSnoozeLockOn = false;
    boolean isDelayBetweenStimuli = false;

    /**
     * Unlike the other flags this one is private. It is exposed as 1 or 0, and setQrAlarm treats
     * only 1 as true.
     */
    public  int isQrAlarm() {
        return (isQrAlarm)?1:0;
    }

    public  void setQrAlarm(int isQrAlarm) {
        this.isQrAlarm = (isQrAlarm==1)?true:false;
    }

    /**
     * intForByte returns this unchanged at position 12, with no range check.
     */
    int snoozeLockCount = 10;
    /**
     * Strengths are expected in steps of 10 from 10 to 100 and counts from 1 to 7. intForByte
     * encodes any other count as 1.
     */
    int zapCount = 1, zapStrength = 50;
    int beepCount = 1, beepStrength = 50;
    int vibCount = 1, vibStrength = 50;
    int alarmType = 1;
    /**
     * The three frequencies default to 0, and intForByte does not read them.
     */
    int zapFrequency;
    int beepFrequency;
    int vibFrequency;

    /**
     * Enum fields travel as ordinals through their getters and int setters, so reordering or
     * inserting constants changes every stored or encoded value.
     */
    AlarmStimuliType stimuliType = AlarmStimuliType.VIB_BEEP_ZAP;
    BasicType type = BasicType.ALARM;
    SnoozeLockActionType snoozeLockActionType = SnoozeLockActionType.JUMPING_JACKS;
    /**
     * intForByte returns this raw at position 1 unless the alarm is a last alarm.
     */
    int repeatingDays = 0;
    /**
     * Boxed, so setTimeInMilis can store null and getTimeInMilis hands it back as is.
     */
    Long timeInMilis = 0L;
    /**
     * Both window values default to 30; no method here interprets them.
     */
    int windowTime = 30;
    int windowInterval = 30;

    /**
     * setType accepts only the ALARM and REMINDER ordinals, so ALL cannot be stored through it.
     */
    public enum BasicType {
        ALARM, REMINDER,ALL
    }

    public enum SnoozeLockActionType {
        HANDS_UP_DOWN, JUMPING, PUNCHING,JUMPING_JACKS
    }

    public BasicType getType() {
        return type;
    }

    /**
     * Gives the same value as an int, the form setType takes back.
     */
    public int getTypeOrdinal(){
        return type.ordinal();
    }

    /**
     * Any other ordinal, including ALL's 2 or a negative value, leaves type unchanged instead of
     * throwing.
     */
    public void setType(int ordinal) {
        if(ordinal ==  BasicType.ALARM.ordinal())
            type = BasicType.ALARM;
        else if(ordinal ==  BasicType.REMINDER.ordinal())
            type = BasicType.REMINDER;
    }

    public int getVibFrequency() {
        return vibFrequency;
    }

    public int getZapFrequency() {
        return zapFrequency;
    }

    public int getBeepFrequency() {
        return beepFrequency;
    }

    public int getWindowTime() {
        return windowTime;
    }

    public int getWindowInterval() {
        return windowInterval;
    }

    /**
     * getStimuliType hands this ordinal to AlarmUtils.getStimuliValue at position 7, so the
     * constant order is part of the encoding.
     */
    public enum AlarmStimuliType {
        VIB, BEEP, ZAP, VIB_ZAP, BEEP_ZAP, VIB_BEEP_ZAP,VIB_BEEP
    }

    public int getId() {
        return id;
    }

    /**
     * Returns a boolean, unlike the other flag getters, which return 1 or 0.
     */
    public boolean getIsLastAlarm() {
        return isLastAlarm;
    }

    public int getIsRepeatAlarm() {
        return (isRepeatAlarm)?1:0;
    }

    public int getIsAlarmEnabled() {
        return (isEnabled)?1:0;
    }

    public String getTitle() {
        return title;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getMints() {
        return mints;
    }

    public int getHours() {
        return hours;
    }

    public int getDate() {
        return date;
    }

    public int getMonth() {
        return month;
    }

    public int getIsSnoozeZapOn() {
        return (isSnoozeZapOn)?1:0;
    }

    public int getIsSnoozeLockOn() {
        return (isSnoozeLockOn)?1:0;
    }

    public int getIsButtonPressForSnoozeLockOn() {
        return (isButtonPressForSnoozeLockOn)?1:0;
    }

    /**
     * intForByte passes this 0/1 value to AlarmUtils.getStimuliValue together with the stimuli
     * ordinal.
     */
    public  int getIsDelayOn() {
        return (isDelayBetweenStimuli)?1:0;
    }

    public int getSnoozeLockCount() {
        return snoozeLockCount;
    }

    public int getZapCount() {
        return zapCount;
    }

    public int getZapStrength() {
        return zapStrength;
    }

    public int getBeepCount() {
        return beepCount;
    }

    public int getBeepStrength() {
        return beepStrength;
    }

    public int getVibStrength() {
        return vibStrength;
    }

    public int getVibCount() {
        return vibCount;
    }

    public int getStimuliType() {
        return stimuliType.ordinal();
    }

    public int getSnoozeLockType() {
        return snoozeLockActionType.ordinal();
    }

    public int getAlarmType() {
        return alarmType;
    }

    public int getRepeatingDays() {
        return repeatingDays;
    }

    public Long getTimeInMilis() {
        return timeInMilis;
    }

    public void setBeepFrequency(int beepFrequency) {
        this.beepFrequency = beepFrequency;
    }

    public void setVibFrequency(int vibFrequency) {
        this.vibFrequency = vibFrequency;
    }

    public void setZapFrequency(int zapFrequency) {
        this.zapFrequency = zapFrequency;
    }

    public void setWindowInterval(int windowInterval) {
        this.windowInterval = windowInterval;
    }

    public void setWindowTime(int windowTime) {
        this.windowTime = windowTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsLastAlarm(boolean isLastAlarm) {
        this.isLastAlarm = isLastAlarm;
    }

    /**
     * Only 1 sets the flag; 0, 2 or -1 all clear it. Every int flag setter here follows the same
     * rule.
     */
    public void setIsRepeatAlarm(int isRepeatAlarm) {
        this.isRepeatAlarm = (isRepeatAlarm==1)?true:false;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = (isEnabled==1)?true:false;
    }

    public void setIsDelayOn(int isDelayBetweenStimuli) {
        this.isDelayBetweenStimuli = (isDelayBetweenStimuli==1)?true:false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setMints(int mints) {
        this.mints = mints;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSnoozeZapOn(int isSnoozeZapOn) {
        this.isSnoozeZapOn = (isSnoozeZapOn==1)?true:false;
    }

    public void setSnoozeLockOn(int isSnoozeLockOn) {
        this.isSnoozeLockOn = (isSnoozeLockOn==1)?true:false;
    }

    /**
     * An ordinal outside 0 to 3 leaves the current action in place, JUMPING_JACKS by default.
     */
    public void setSnoozeLockActionType(int ordinal) {
        if(ordinal ==  SnoozeLockActionType.HANDS_UP_DOWN.ordinal())
            snoozeLockActionType = SnoozeLockActionType.HANDS_UP_DOWN;
        else if(ordinal ==  SnoozeLockActionType.JUMPING.ordinal())
            snoozeLockActionType = SnoozeLockActionType.JUMPING;
        else if(ordinal ==  SnoozeLockActionType.PUNCHING.ordinal())
            snoozeLockActionType = SnoozeLockActionType.PUNCHING;
        else if(ordinal ==  SnoozeLockActionType.JUMPING_JACKS.ordinal())
            snoozeLockActionType = SnoozeLockActionType.JUMPING_JACKS;
    }

    public void setIsButtonPressForSnoozeLockOn(int isButtonPressForSnoozeLockOn) {
        this.isButtonPressForSnoozeLockOn = (isButtonPressForSnoozeLockOn==1)?true:false;
    }

    /**
     * Boolean form of setSnoozeZapOn(int); both write the same field, as the two snooze lock
     * setters do.
     */
    public void setIsSnoozeZapOn(boolean isSnoozeZapOn) {
        this.isSnoozeZapOn = isSnoozeZapOn;
    }

    public void setIsSnoozeLockOn(boolean isSnoozeLockOn) {
        this.isSnoozeLockOn = isSnoozeLockOn;
    }

    public void setZapCount(int zapCount) {
        this.zapCount = zapCount;
    }

    public void setSnoozeLockCount(int snoozeLockCount) {
        this.snoozeLockCount = snoozeLockCount;
    }

    public void setZapStrength(int zapStrength) {
        this.zapStrength = zapStrength;
    }

    public void setBeepCount(int beepCount) {
        this.beepCount = beepCount;
    }

    public void setBeepStrength(int beepStrength) {
        this.beepStrength = beepStrength;
    }

    public void setVibStrength(int vibStrength) {
        this.vibStrength = vibStrength;
    }

    public void setVibCount(int vibCount) {
        this.vibCount = vibCount;
    }

    public void setRepeatingDays(int repeatingDays) {
        this.repeatingDays = repeatingDays;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    /**
     * Checks the ordinal against each constant in turn. For example 6 selects VIB_BEEP, while 7 or
     * -1 matches nothing and keeps the previous type.
     */
    public void setStimuliType(int ordinal) {
        if(ordinal ==  AlarmStimuliType.VIB_BEEP_ZAP.ordinal()) {
            this.stimuliType = AlarmStimuliType.VIB_BEEP_ZAP;
        } else if(ordinal ==  AlarmStimuliType.VIB.ordinal()) {
            this.stimuliType = AlarmStimuliType.VIB;
        } else if(ordinal ==  AlarmStimuliType.BEEP.ordinal()) {
            this.stimuliType = AlarmStimuliType.BEEP;
        } else if(ordinal ==  AlarmStimuliType.BEEP_ZAP.ordinal()) {
            this.stimuliType = AlarmStimuliType.BEEP_ZAP;
        } else if(ordinal ==  AlarmStimuliType.VIB_ZAP.ordinal()) {
            this.stimuliType = AlarmStimuliType.VIB_ZAP;
        } else if(ordinal ==  AlarmStimuliType.ZAP.ordinal()) {
            this.stimuliType = AlarmStimuliType.ZAP;
        } else if(ordinal ==  AlarmStimuliType.VIB_BEEP.ordinal()) {
            this.stimuliType = AlarmStimuliType.VIB_BEEP;
        }
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setTimeInMilis(Long timeInMilis) {
        this.timeInMilis = timeInMilis;
    }

    /**
     * true marks a last alarm and turns repeat and enabled on. false clears only isLastAlarm and
     * keeps the other two field defaults.
     */
    public Alarm(boolean _isLastAlarm) {
        if(_isLastAlarm) {
            isLastAlarm = true;
            isRepeatAlarm = true;
            isEnabled = true;
        } else {
            isLastAlarm = false;
        }
    }

    /**
     * Returns the value for position count of the encoded alarm, so a caller builds the sequence
     * by calling it once per position. Any count outside 0 to 13 gives 0. For a last alarm,
     * positions 1 to 6 ignore the stored schedule and describe 23:59:59 on today's date with a
     * fixed day pattern. Context is used only for the stimuli value at position 7 and the firmware
     * check at position 8.
     */
    public  static int intForByte(int count, Alarm bleAlarmSetting, Context context) {

        switch (count) {
            // Position 0 is the constant 5, whatever the alarm holds.
            case 0:
                return  5;
            case 1:
                // A last alarm sends the pattern with the first flag false and the other seven
                // true, in place of repeatingDays.
                if (bleAlarmSetting.getIsLastAlarm() == true) {
                    return AlarmUtils.calculateByteForRepeatingDays(false, true, true, true, true, true, true, true);
                } else {
                    return bleAlarmSetting.getRepeatingDays();
                }
            // Positions 2 to 4 carry seconds, minutes and hours; a last alarm always sends 59, 59
            // and 23.
            case 2:
                if (bleAlarmSetting.getIsLastAlarm() == true) {
                    return 59;
                } else {
                    return bleAlarmSetting.getSeconds();
                }
            case 3:
                if (bleAlarmSetting.getIsLastAlarm() == true) {
                    return 59;
                } else {
                    Log.i(TAG, "mints" + bleAlarmSetting.getMints());
                    return bleAlarmSetting.getMints();
                }
            case 4:
                if (bleAlarmSetting.getIsLastAlarm() == true) {
                    return 23;
                } else {
                    Log.i(TAG, "hours" + bleAlarmSetting.getHours());
                    return bleAlarmSetting.getHours();
                }
            case 5:
                if (bleAlarmSetting.getIsLastAlarm() == true) {
                    // Day of month from the device clock at the moment of the call, 1 to 31.
                    Calendar cal = Calendar.getInstance();
                    return cal.get(Calendar.DATE);
                } else {
                    Log.i(TAG, "date" + bleAlarmSetting.getDate());
                    return bleAlarmSetting.getDate();
                }
            case 6:
                if (bleAlarmSetting.getIsLastAlarm() == true) {
                    Calendar cal = Calendar.getInstance();
                    // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 (March is 2 + 1 =
                    // 3), the same form as the month field.
                    return cal.get(Calendar.MONTH) + 1;
                } else {
                    Log.i(TAG, "month" + bleAlarmSetting.getMonth());
                    return bleAlarmSetting.getMonth();
                }
            case 7:
                // AlarmUtils combines the stimulus ordinal, the 0/1 delay flag and the context;
                // the result is returned unchanged.
                return AlarmUtils.getStimuliValue(bleAlarmSetting.getStimuliType(),bleAlarmSetting.getIsDelayOn(), context);
            case 8:
                Log.i("convert", "zap " + bleAlarmSetting.getZapStrength());
                boolean bit0 = false;
                boolean bit1 = false;
                boolean bit2 = false;
                boolean bit3 = false;

                // Strength fills the first four flags as a counter. 10 gives
                // false,false,true,false and each step of 10 adds one in binary up to 90
                // (true,false,true,false), while 100 gives true,true,false,false.
                switch ( bleAlarmSetting.getZapStrength()) {

                    case 10:
                        bit0 = false;
                        bit1 = false;
                        bit2 = true;
                        bit3 = false;
                        break;
                    case 20:
                        bit0 = false;
                        bit1 = false;
                        bit2 = true;
                        bit3 = true;
                        break;
                    case 30:
                        bit0 = false;
                        bit1 = true;
                        bit2 = false;
                        bit3 = false;
                        break;
                    case 40:
                        bit0 = false;
                        bit1 = true;
                        bit2 = false;
                        bit3 = true;
                        break;
                    case 50:
                        bit0 = false;
                        bit1 = true;
                        bit2 = true;
                        bit3 = false;
                        break;
                    case 60:
                        bit0 = false;
                        bit1 = true;
                        bit2 = true;
                        bit3 = true;
                        break;
                    case 70:
                        bit0 = true;
                        bit1 = false;
                        bit2 = false;
                        bit3 = false;
                        break;
                    case 80:
                        bit0 = true;
                        bit1 = false;
                        bit2 = false;
                        bit3 = true;
                        break;
                    case 90:
                        bit0 = true;
                        bit1 = false;
                        bit2 = true;
                        bit3 = false;
                        break;
                    case 100:
                        bit0 = true;
                        bit1 = true;
                        bit2 = false;
                        bit3 = false;
                        break;
                    default:
                        // unknown strengths are sent as 50
                        bit0 = false;
                        bit1 = true;
                        bit2 = true;
                        bit3 = false;
                        break;
                }

                // The fifth flag carries the snooze-zap setting. It is forced false whenever
                // Utilities.compareFirmwareVersions returns true for the device firmware against
                // the fixed version string.
                boolean bit4 = (Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(context), "2.4.86"))?
                        false:(bleAlarmSetting.getIsSnoozeZapOn()==1)?true:false;

                boolean bit5 = false;
                boolean bit6 = false;
                boolean bit7 = false;

                // The count is written in binary across the last three flags, highest first, so 5
                // gives true,false,true. A count of 0, a negative count or one above 7 falls to
                // default and encodes like 1.
                switch (bleAlarmSetting.getZapCount()) {
                    case 1:
                    default:
                        bit5 = false;
                        bit6 = false;
                        bit7 = true;
                        break;
                    case 2:
                        bit5 = false;
                        bit6 = true;
                        bit7 = false;
                        break;
                    case 3:
                        bit5 = false;
                        bit6 = true;
                        bit7 = true;
                        break;
                    case 4:
                        bit5 = true;
                        bit6 = false;
                        bit7 = false;
                        break;
                    case 5:
                        bit5 = true;
                        bit6 = false;
                        bit7 = true;
                        break;
                    case 6:
                        bit5 = true;
                        bit6 = true;
                        bit7 = false;
                        break;
                    case 7:
                        bit5 = true;
                        bit6 = true;
                        bit7 = true;
                        break;
                }
                // Example: strength 40, snooze zap on, the firmware check false and count 3 give
                // false,true,false,true, true, false,true,true.
                return AlarmUtils.calculateByteForRepeatingDays(bit0, bit1, bit2, bit3, bit4, bit5, bit6, bit7);
            case 9:
                Log.i("convert", "vib " + bleAlarmSetting.getVibStrength());
                bit0 = false;
                bit1 = false;
                bit2 = false;
                bit3 = false;

                // Vibration strength codes sit one step above zap's: 10 gives
                // false,false,true,true and 90 gives true,false,true,true. At 100 both tables give
                // true,true,false,false.
                switch ( bleAlarmSetting.getVibStrength()) {

                    case 10:
                        bit0 = false;
                        bit1 = false;
                        bit2 = true;
                        bit3 = true;
                        break;
                    case 20:
                        bit0 = false;
                        bit1 = true;
                        bit2 = false;
                        bit3 = false;
                        break;
                    case 30:
                        bit0 = false;
                        bit1 = true;
                        bit2 = false;
                        bit3 = true;
                        break;
                    case 40:
                        bit0 = false;
                        bit1 = true;
                        bit2 = true;
                        bit3 = false;
                        break;
                    case 50:
                        bit0 = false;
                        bit1 = true;
                        bit2 = true;
                        bit3 = true;
                        break;
                    case 60:
                        bit0 = true;
                        bit1 = false;
                        bit2 = false;
                        bit3 = false;
                        break;
                    case 70:
                        bit0 = true;
                        bit1 = false;
                        bit2 = false;
                        bit3 = true;
                        break;
                    case 80:
                        bit0 = true;
                        bit1 = false;
                        bit2 = true;
                        bit3 = false;
                        break;
                    case 90:
                        bit0 = true;
                        bit1 = false;
                        bit2 = true;
                        bit3 = true;
                        break;
                    case 100:
                        bit0 = true;
                        bit1 = true;
                        bit2 = false;
                        bit3 = false;
                        break;
                    default:
                        // unknown strengths are sent as 50
                        bit0 = false;
                        bit1 = true;
                        bit2 = true;
                        bit3 = true;
                        break;
                }

                bit4 = false;
                bit5 = false;
                bit6 = false;

                // The count goes into bit4 to bit6, highest first, with the same fallback to the
                // encoding for 1.
                switch (bleAlarmSetting.getVibCount()) {
                    case 1:
                    default:
                        bit4 = false;
                        bit5 = false;
                        bit6 = true;
                        break;
                    case 2:
                        bit4 = false;
                        bit5 = true;
                        bit6 = false;
                        break;
                    case 3:
                        bit4 = false;
                        bit5 = true;
                        bit6 = true;
                        break;
                    case 4:
                        bit4 = true;
                        bit5 = false;
                        bit6 = false;
                        break;
                    case 5:
                        bit4 = true;
                        bit5 = false;
                        bit6 = true;
                        break;
                    case 6:
                        bit4 = true;
                        bit5 = true;
                        bit6 = false;
                        break;
                    case 7:
                        bit4 = true;
                        bit5 = true;
                        bit6 = true;
                        break;
                }
                // The fifth argument is fixed false and the count fills the last three, the same
                // places the zap byte uses. For example strength 30 and count 5 give
                // false,true,false,true, false, true,false,true.
                return AlarmUtils.calculateByteForRepeatingDays(bit0, bit1, bit2, bit3, false, bit4, bit5, bit6);
            case 10:
                bit0 = false;
                bit1 = false;
                bit2 = false;
                bit3 = false;

                // Beep strength and count use exactly the vibration tables, including the default
                // of 50 for unknown strengths.
                switch ( bleAlarmSetting.getBeepStrength()) {

                    case 10:
                        bit0 = false;
                        bit1 = false;
                        bit2 = true;
                        bit3 = true;
                        break;
                    case 20:
                        bit0 = false;
                        bit1 = true;
                        bit2 = false;
                        bit3 = false;
                        break;
                    case 30:
                        bit0 = false;
                        bit1 = true;
                        bit2 = false;
                        bit3 = true;
                        break;
                    case 40:
                        bit0 = false;
                        bit1 = true;
                        bit2 = true;
                        bit3 = false;
                        break;
                    case 50:
                        bit0 = false;
                        bit1 = true;
                        bit2 = true;
                        bit3 = true;
                        break;
                    case 60:
                        bit0 = true;
                        bit1 = false;
                        bit2 = false;
                        bit3 = false;
                        break;
                    case 70:
                        bit0 = true;
                        bit1 = false;
                        bit2 = false;
                        bit3 = true;
                        break;
                    case 80:
                        bit0 = true;
                        bit1 = false;
                        bit2 = true;
                        bit3 = false;
                        break;
                    case 90:
                        bit0 = true;
                        bit1 = false;
                        bit2 = true;
                        bit3 = true;
                        break;
                    case 100:
                        bit0 = true;
                        bit1 = true;
                        bit2 = false;
                        bit3 = false;
                        break;
                    default:
                        // unknown strengths are sent as 50
                        bit0 = false;
                        bit1 = true;
                        bit2 = true;
                        bit3 = true;
                        break;
                }

                bit4 = false;
                bit5 = false;
                bit6 = false;

                switch (bleAlarmSetting.getBeepCount()) {
                    case 1:
                    default:
                        bit4 = false;
                        bit5 = false;
                        bit6 = true;
                        break;
                    case 2:
                        bit4 = false;
                        bit5 = true;
                        bit6 = false;
                        break;
                    case 3:
                        bit4 = false;
                        bit5 = true;
                        bit6 = true;
                        break;
                    case 4:
                        bit4 = true;
                        bit5 = false;
                        bit6 = false;
                        break;
                    case 5:
                        bit4 = true;
                        bit5 = false;
                        bit6 = true;
                        break;
                    case 6:
                        bit4 = true;
                        bit5 = true;
                        bit6 = false;
                        break;
                    case 7:
                        bit4 = true;
                        bit5 = true;
                        bit6 = true;
                        break;
                }

                return AlarmUtils.calculateByteForRepeatingDays(bit0, bit1, bit2, bit3, false, bit4, bit5, bit6);
            case 11:
                // Position 11 is a fixed pattern, independent of the alarm.
                return AlarmUtils.calculateByteForRepeatingDays(true, false, true, false, true, false, false, false);
            case 12:
                return bleAlarmSetting.getSnoozeLockCount();
            case 13:

                bit0 = false;
                bit1 = false;
                bit2 = false;
                bit3 = false;
                bit4 = false;
                bit5 = false;
                bit6 = false;
                bit7 = false;

                // Snooze zap wins over snooze lock. If both are 1, only the second flag is set;
                // lock alone sets the third; with both 0, all eight stay false.
                if (bleAlarmSetting.getIsSnoozeZapOn() == 1) {
                    bit0 = false;
                    bit1 = true;
                    bit2 = false;
                } else if (bleAlarmSetting.getIsSnoozeLockOn() == 1) {
                    bit0 = false;
                    bit1 = false;
                    bit2 = true;
                } else if (bleAlarmSetting.getIsSnoozeZapOn() == 0 && bleAlarmSetting.getIsSnoozeLockOn() == 0) {
                    bit0 = false;
                    bit1 = false;
                    bit2 = false;
                }
                return AlarmUtils.calculateByteForRepeatingDays(bit0, bit1, bit2, bit3, bit4, bit5, bit6, bit7);

            default:
                return 0;
        }
    }
}
