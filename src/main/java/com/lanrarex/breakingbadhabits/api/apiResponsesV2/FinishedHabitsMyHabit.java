/*
 * A finished habit with an id, name and icon, a Volts value, and its finish time stored twice: as
 * the raw "finished_at" date string and as the "finished_at_in_words" wording.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinishedHabitsMyHabit implements Serializable {
    int id;
    String name;
    String icon;
    @SerializedName("finished_at")
    private String finishedAtDate;
    @SerializedName("finished_at_in_words")
    private String finishedAtStr;
    private Volts volts;

    /**
     * Volts is not a parameter, so getVolts returns null for instances built here. finishedAtDate
     * and finishedAtStr are adjacent String arguments, so swapping them still compiles.
     */
    public FinishedHabitsMyHabit(int id, String name, String icon, String finishedAtDate, String finishedAtStr) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.finishedAtDate = finishedAtDate;
        this.finishedAtStr = finishedAtStr;
    }

    public Volts getVolts() {
        return volts;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getFinishedAtDate() {
        return finishedAtDate;
    }

    public String getFinishedAtStr() {
        return finishedAtStr;
    }
}
