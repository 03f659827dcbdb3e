/*
 * Holds one bedtime reminder's settings: a wake-up Calendar, a sleep duration split into hours and
 * minutes, a notification Calendar, an int day value, an on/off flag and a lead time in
 * remindMeBefore. It only stores and returns these values, and nothing here derives a bedtime from
 * them or checks their ranges.
 */
package com.lanrarex.breakingbadhabits.model;

import java.util.Calendar;

public class BedTimeReminder {
    int sleepHours;
    int sleepMinutes;
    boolean isOn = false;
    Calendar wakeUpTime;
    Calendar notificationTime;
    int daysValue = 0;
    /**
     * Starts at 30. The six-argument constructor does not assign it, so reminders built that way
     * keep 30 until setRemindMeBefore is called.
     */
    int remindMeBefore=30;
    public BedTimeReminder(Calendar wakeUpTime, int sleepHours, int sleepMinutes, Calendar notificationTime, int daysValue, boolean isOn,int remindMeBefore){
        this.remindMeBefore=remindMeBefore;
        this.sleepHours=sleepHours;
        this.isOn=isOn;
        this.daysValue=daysValue;
        this.sleepMinutes=sleepMinutes;
        this.wakeUpTime=wakeUpTime;
        this.notificationTime=notificationTime;
    }

    /**
     * Same as the seven-argument constructor except for remindMeBefore, which keeps its field
     * default of 30.
     */
    public BedTimeReminder(Calendar wakeUpTime, int sleepHours, int sleepMinutes, Calendar notificationTime, int daysValue, boolean isOn){
        this.sleepHours=sleepHours;
        this.isOn=isOn;
        this.daysValue=daysValue;
        this.sleepMinutes=sleepMinutes;
        this.wakeUpTime=wakeUpTime;
        this.notificationTime=notificationTime;
    }

    public int getRemindMeBefore() {
        return remindMeBefore;
    }

    public void setRemindMeBefore(int remindMeBefore) {
        this.remindMeBefore = remindMeBefore;
    }

    public boolean getIsOn()
    {
        return isOn;
    }
    public void setIsOn(boolean isOn)
    {
        this.isOn=isOn;
    }

    public int getDaysValue() {
        return daysValue;
    }

    public void setDaysValue(int daysValue) {
        this.daysValue = daysValue;
    }

    /**
     * Returns the stored Calendar object itself, so a caller that changes it also changes this
     * reminder's notification time.
     */
    public Calendar getNotificationTime(){
        return notificationTime;
    }
    public int getSleepHours (){
        return sleepHours;
    }
    public int getSleepMinutes (){
        return sleepMinutes;
    }
    public Calendar getWakeUpTime (){
        return wakeUpTime;
    }
    public void setNotificationTime (Calendar notificationTime){
        this.notificationTime=notificationTime;
    }
    public void setSleepHours(int sleepHours){
        this.sleepHours=sleepHours;
    }
    public void setSleepMinutes(int sleepMinutes){
        this.sleepMinutes=sleepMinutes;
    }
    public void setWakeUpTime(Calendar wakeUpTime){
        this.wakeUpTime=wakeUpTime;
    }

}
