package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

/**
 * A check-in of a habit, wrapped by CheckInParam under "habit_checkins".
 */
public class CheckIn {
    @SerializedName("habit_id")
    private String habitId;
    private String status;

    public CheckIn(String habitId, String status) {
        this.habitId = habitId;
        this.status = status;
    }
}
