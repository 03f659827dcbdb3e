/*
 * Holds a repeating reminder's settings: a start and end Calendar, an interval in hours, a save
 * flag and an id. It only stores these values and checks none of them.
 */
package com.lanrarex.breakingbadhabits.model;

import java.util.Calendar;

public class CoronaReminder {
    /**
     * Neither constructor sets this, so it is 0 until setReminderId is called.
     */
    private int reminderId;
    private Calendar startTime;
    private Calendar endTime;
    private int everyXHour;
    private boolean shouldSaveInLanrarex;

    /**
     * Leaves both Calendars null, the interval and id at 0 and the flag false until the setters
     * fill them.
     */
    public CoronaReminder() {
    }

    /**
     * Takes the interval first, before the two Calendars.
     */
    public CoronaReminder(int everyXHour, Calendar startTime, Calendar endTime, boolean shouldSaveInLanrarex) {
        this.endTime = endTime;
        this.everyXHour = everyXHour;
        this.shouldSaveInLanrarex = shouldSaveInLanrarex;
        this.startTime = startTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public void setEveryXHour(int everyXHour) {
        this.everyXHour = everyXHour;
    }

    public void setShouldSaveInLanrarex(boolean shouldSaveInLanrarex) {
        this.shouldSaveInLanrarex = shouldSaveInLanrarex;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public int getEveryXHour() {
        return everyXHour;
    }

    public boolean shouldSaveInLanrarex() {
        return shouldSaveInLanrarex;
    }

    public int getReminderId() {
        return reminderId;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }
}
