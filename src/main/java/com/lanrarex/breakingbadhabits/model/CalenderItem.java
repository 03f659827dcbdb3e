/*
 * Holds one calendar-view day: a display string, its Calendar, and selected and validated flags.
 * All are fixed at construction, since there are no setters.
 */
package com.lanrarex.breakingbadhabits.model;

import java.util.Calendar;

public class CalenderItem {
    private String dayStr;
    private Calendar day;
    private boolean selected;
    private boolean validated;
    /**
     * Takes validated before selected, the reverse of the field declaration order.
     */
    public CalenderItem(String dayStr, Calendar day, boolean validated, boolean selected){
        this.day=day;
        this.dayStr=dayStr;
        this.selected= selected;
        this.validated=validated;
    }
    public String getDayStr(){
        return dayStr;
    }
    public Calendar getDay(){
        return day;
    }
    public boolean getValidated(){
        return validated;
    }
    public boolean getSelected(){
        return selected;
    }
}
