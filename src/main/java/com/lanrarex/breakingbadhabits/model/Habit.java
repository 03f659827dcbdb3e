/*
 * Holds an alarm-style habit: id, title, a time split into hours, minutes and seconds plus date
 * and month, repeat days, an epoch value and per-stimulus strengths. Booleans and the stimulus
 * type are exchanged as ints: getters return 1 or 0 and the enum's ordinal, and setters turn those
 * ints back. Defaults give the title Default, a time of 23:59:59, date 1, month 1, an enabled flag
 * of false and a repeat flag of true.
 */
package com.lanrarex.breakingbadhabits.model;

public class Habit {
    /**
     * getStimuliType and setStimuliType use these ordinals, VIB 0 through VIB_BEEP_ZAP 5, so
     * reordering or inserting constants changes the stored numbers.
     */
    public enum AlarmStimuliType {
        VIB,
        BEEP,
        ZAP,
        VIB_ZAP,
        BEEP_ZAP,
        VIB_BEEP_ZAP
    }

    int id;
    boolean isRepeatAlarm = true;
    boolean isEnabled = false;
    String title = "Default";
    int seconds =59;
    int mints = 59;
    int hours = 23;
    int date = 1;
    int month = 1;
    int repeatingDays = 0;
    int zapStrength;
    int beepStrength;
    int vibStrength;
    /**
     * A boxed Long, so setTimeInMilis accepts null, which getTimeInMilis then returns.
     */
    Long timeInMilis = 0L;
    public int getId() {
        return id;
    }
    /**
     * Returns 1 for true and 0 for false, matching what setIsRepeatHabit reads back.
     */
    public int getIsRepeatHabit() {
        return isRepeatAlarm?1:0;
    }
    public int getIsHabitEnabled() {
        return isEnabled?1:0;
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
    public int getRepeatingDays() {
        return repeatingDays;
    }
    public Long getTimeInMilis() {
        return timeInMilis;
    }

    /**
     * Defaults to VIB_BEEP_ZAP, ordinal 5.
     */
    AlarmStimuliType stimuliType = AlarmStimuliType.VIB_BEEP_ZAP;

    public int getStimuliType() {
       return stimuliType.ordinal();
    }
    public int getBeepStrength() {
        return beepStrength;
    }
    public int getVibStrength() {
        return vibStrength;
    }
    public int getZapStrength() {
        return zapStrength;
    }

    ///////////////////////  Set Methods ///////////////////////
    public void setId(int id) {
        this.id = id;
    }
    public void setIsRepeatHabit(int isRepeatAlarm) {
        // Only exactly 1 gives true; 0, 2 and -1 all give false.
        this.isRepeatAlarm = (isRepeatAlarm==1)?true:false ;
    }
    public void setIsEnabled(int isEnabled) {
        this.isEnabled = (isEnabled==1)?true:false;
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
    public void setTimeInMilis(Long timeInMilis) {
        this.timeInMilis = timeInMilis;
    }
    public void setRepeatingDays(int repeatingDays) {
        this.repeatingDays = repeatingDays;
    }
    public void setZapStrength(int zapStrength) {
        this.zapStrength = zapStrength;
    }
    public void setBeepStrength(int beepStrength) {
        this.beepStrength = beepStrength;
    }
    public void setVibStrength(int vibStrength) {
        this.vibStrength = vibStrength;
    }

    /**
     * Matches the int against each constant's ordinal. For example, setStimuliType(2) sets ZAP,
     * while a value outside 0 to 5, such as 9, leaves the current type unchanged.
     */
    public void setStimuliType(int stimuliType)
    {
        if(stimuliType == AlarmStimuliType.VIB_BEEP_ZAP.ordinal())
            this.stimuliType = AlarmStimuliType.VIB_BEEP_ZAP;
        else if(stimuliType == AlarmStimuliType.VIB.ordinal())
            this.stimuliType = AlarmStimuliType.VIB;
        else if(stimuliType == AlarmStimuliType.BEEP.ordinal())
            this.stimuliType = AlarmStimuliType.BEEP;
        else if(stimuliType == AlarmStimuliType.BEEP_ZAP.ordinal())
            this.stimuliType = AlarmStimuliType.BEEP_ZAP;
        else if(stimuliType == AlarmStimuliType.VIB_ZAP.ordinal())
            this.stimuliType = AlarmStimuliType.VIB_ZAP;
        else if(stimuliType == AlarmStimuliType.ZAP.ordinal())
            this.stimuliType = AlarmStimuliType.ZAP;
    }

}
