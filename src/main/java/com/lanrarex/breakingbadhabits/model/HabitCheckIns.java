/*
 * Holds a habit check-in: a habit id and action_for, which Gson maps to snake_case keys, plus an
 * optional note and moment string.
 */
package com.lanrarex.breakingbadhabits.model;

import com.google.gson.annotations.SerializedName;

public class HabitCheckIns {

    @SerializedName(value = "habit_id")
    private String habitId;

    @SerializedName("action_for")
    private String actionFor;
    private String note;
    private String moment;

    public HabitCheckIns(String habitId, String actionFor, String note) {
        this.actionFor = actionFor;
        this.habitId = habitId;
        this.note = note;

    }


    /**
     * Leaves note and moment null.
     */
    public HabitCheckIns(String habitId, String actionFor) {
        this.actionFor = actionFor;
        this.habitId = habitId;

    }

    public HabitCheckIns(String habitId, String actionFor, String note, String moment) {
        this.actionFor = actionFor;
        this.habitId = habitId;
        this.note = note;
        this.moment=moment;
    }

    /**
     * Here the third string is the moment, not a note. The boolean only selects this overload over
     * the four-string one and is not stored, so note stays null.
     */
    public HabitCheckIns(String habitId, String actionFor, String moment,boolean flag) {
        this.actionFor = actionFor;
        this.habitId = habitId;
        this.moment=moment;
    }




    public String getMoment() {
        return moment;
    }

    public String getActionFor() {
        return actionFor;
    }

    public String getHabitId() {
        return habitId;
    }

    public String getNote() {
        return note;
    }
}
