/*
 * Carries one habit check-in as read from JSON by Gson: the habit and record ids, timestamp
 * strings for completed, missed, skipped and urged events, a note, a deleted flag and a moment
 * string. Fields with @SerializedName map snake_case keys, and the others use their own names as
 * keys.
 */
package com.lanrarex.breakingbadhabits.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckInPastDaysResponse implements Serializable {

    @SerializedName(value = "habit_id")
    private int habitId;
    private int id;
    @SerializedName(value = "completed_at")
    private String completedAt;
    @SerializedName(value = "missed_at")
    private String missedAt;

    @SerializedName(value = "skipped_at")
    private String skippedAt;
    @SerializedName(value = "urged_at")
    private String urgedAt;
    private String note;
    private boolean deleted;
    private String moment;

    /**
     * Takes id before habitId, the reverse of the field order. This is the only constructor that
     * sets deleted and moment.
     */
    public CheckInPastDaysResponse(int id, int habitId, String completedAt, String missedAt, String skippedAt, String urgedAt, String note, boolean deleted, String moment) {
        this.habitId = habitId;
        this.id = id;
        this.completedAt = completedAt;
        this.missedAt = missedAt;
        this.skippedAt = skippedAt;
        this.urgedAt = urgedAt;
        this.note = note;

        this.deleted = deleted;
        this.moment = moment;
    }

    /**
     * Leaves deleted false and moment null, their Java defaults.
     */
    public CheckInPastDaysResponse(int id, int habitId, String completedAt, String missedAt, String skippedAt, String urgedAt, String note) {
        this.habitId = habitId;
        this.id = id;
        this.completedAt = completedAt;
        this.missedAt = missedAt;
        this.skippedAt = skippedAt;
        this.urgedAt = urgedAt;
        this.note = note;

    }

    /**
     * Gives Gson a no-argument constructor to create instances before it fills fields from JSON.
     */
    public CheckInPastDaysResponse() {
    }

    /**
     * The note is the only field that can be changed after construction.
     */
    public void setNote(String note) {
        this.note = note;
    }

    public String getMoment() {
        return moment;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public int getId() {
        return id;
    }

    public int getHabitId() {
        return habitId;
    }

    public String getCompletedAt() {
        return completedAt;
    }

    public String getMissedAt() {
        return missedAt;
    }

    public String getSkippedAt() {
        return skippedAt;
    }

    public String getNote() {
        return note;
    }

    public String getUrgedAt() {
        return urgedAt;
    }
}
