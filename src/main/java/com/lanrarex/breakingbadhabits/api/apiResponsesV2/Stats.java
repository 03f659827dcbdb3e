/*
 * Holds integer counts for vibration, beep, shock, urge, checkin and note. It is Serializable so
 * the counts can be passed as one value.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.io.Serializable;

public class Stats implements Serializable {

    private int vibration;
    private int beep;
    private int shock;
    private int urge;
    private int checkin;
    private int note;

    /**
     * Arguments go in the order vibration, beep, shock, urge, checkin, note. All are ints, so a
     * swap compiles silently.
     */
    public Stats(int vibration,
                 int beep,
                 int shock,
                 int urge,
                 int checkin,
                 int note){
        this.beep = beep;
        this.checkin = checkin;
        this.note = note;
        this.shock = shock;
        this.vibration = vibration;
        this.urge = urge;
    }

    public int getBeep() {
        return beep;
    }

    public int getCheckin() {
        return checkin;
    }

    public int getNote() {
        return note;
    }

    public int getShock() {
        return shock;
    }

    public int getUrge() {
        return urge;
    }

    public int getVibration() {
        return vibration;
    }
}
