/*
 * Holds the user's current habit. It is filled either by Gson from the server's reply or directly
 * through the constructor, and is read through getters.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The habit the user is on now: when it started, in words and as a date, and its check-in dates.
 */
public class CurrentHabitsMyHabit implements Serializable {
    private int id;
    private String name;
    private String icon;
    /**
     * The key names cross over here: the readable start text from started_at_in_words lands in
     * startedAt, and the raw date from started_at lands in startedAtDate. So getStartedAt returns
     * the wording, not the date.
     */
    @SerializedName("started_at_in_words")
    private String startedAt;
    @SerializedName("started_at")
    private String startedAtDate;
    /**
     * getDates returns this same array, so a caller that changes its elements changes this object.
     */
    private String[] dates;

    public CurrentHabitsMyHabit(int id, String name, String icon, String startedAt, String startedAtDate, String[] dates) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.startedAt = startedAt;
        this.startedAtDate = startedAtDate;
        this.dates = dates;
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

    public String getStartedAt() {
        return startedAt;
    }

    public String getStartedAtDate() {
        return startedAtDate;
    }

    public String[] getDates() {
        return dates;
    }
}
