/*
 * Mutable sleep sample made of a float value, a Calendar time and a session id. The shorter
 * constructors leave time null and sessionId 0, and value defaults to 0. EMPTY_VALUE is a public
 * constant that no method in this class assigns.
 */
package com.lanrarex.breakingbadhabits.model;

import java.util.Calendar;

public class SleepData {
    public static final int EMPTY_VALUE = -111;
    private float value = 0;
    private Calendar time;
    private long sessionId;
    public SleepData(){

    }
    public SleepData(float value){
        this.value = value;
    }
    public SleepData(float value,Calendar time,long sessionId){
        this.value = value;
        this.time = time;
        this.sessionId = sessionId;
    }

    public long getSessionId(){
        return sessionId;
    }
    public float getValue(){
        return value;
    }

    public Calendar getTime(){
        return time;
    }

    public void setTime(Calendar time){
        this.time = time;
    }

    public void setValue(float value){
        this.value = value;
    }

    public void setSessionId(long sessionId){
        this.sessionId = sessionId;
    }

}
