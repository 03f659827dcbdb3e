/*
 * Serializable reminder holding an id, a title, an hour and minute, a type and a days value. The
 * four-argument constructor leaves the type at ALARM_TYPE, and days starts at 0 until setDays is
 * called. Only type and days can change after construction, and hour and minute are stored without
 * range checks.
 */
package com.lanrarex.breakingbadhabits.model;

import java.io.Serializable;

public class Reminder implements Serializable{
   private int id;
    private int hour;
    private int minute;
    private String title = "";
    private ReminderType type = ReminderType.ALARM_TYPE;
    private int daysValue = 0;

    public Reminder(int id,String title,int hour,int minute){
       this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.title = title;
    }
    public Reminder(int id,String title,int hour,int minute,ReminderType type){
        this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.title = title;
        this.type = type;
    }

    public ReminderType getType(){
        return type;
    }
    public void setType(ReminderType type){
        this.type = type;
    }

    public void setDays(int daysValue){
        this.daysValue = daysValue;
    }

    public int getDays(){
        return daysValue;
    }

    public int getId(){
       return id;
    }
    public int getHour(){
        return hour;
    }

    public int getMinute(){
        return minute;
    }
    public String getTitle(){
        return title;
    }

    public enum ReminderType{
        COMMIT_TYPE,
        HABIT_TYPE,
        ALARM_TYPE,
    }
}
