/*
 * Serializable reminder holding an id, a title, an hour and minute, a Constants.ReminderType, a
 * days value and an update time. The shorter constructors leave the type at GRATITUDE_TYPE, days
 * at 0 and updatedAt at its fixed default. The seven-argument constructor sets every field. Type,
 * days and updatedAt can change after construction.
 */
package com.lanrarex.breakingbadhabits.model;

import com.lanrarex.breakingbadhabits.Constants;

import java.io.Serializable;

public class ReminderNew implements Serializable{
   private int id;
    private int hour;
    private int minute;
    private String title = "";
    private Constants.ReminderType type = Constants.ReminderType.GRATITUDE_TYPE;
    private int daysValue = 0;
    /**
     * Kept unless the seven-argument constructor or setUpdatedAt supplies a value.
     */
    private long updatedAt = 969649200000L;

    public ReminderNew(int id, String title, int hour, int minute){
       this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.title = title;
    }
    public ReminderNew(int id, String title, int hour, int minute, Constants.ReminderType type){
        this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.title = title;
        this.type = type;
    }

    public ReminderNew(int id, String title, int hour, int minute, Constants.ReminderType type,int days,long updatedAt){
        this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.title = title;
        this.type = type;
        this.daysValue = days;
        this.updatedAt = updatedAt;
    }


    public long getUpdatedAt(){
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Constants.ReminderType getType(){
        return type;
    }
    public void setType(Constants.ReminderType type){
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
}
