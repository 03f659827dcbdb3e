/*
 * Wraps one CheckIn so Gson serializes it under the JSON key habit_checkins; only the constructor
 * sets it.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

/**
 * Request body wrapping a habit check-in
 */
public class CheckInParam {
    @SerializedName("habit_checkins")
    private CheckIn checkIn;

    public CheckInParam(CheckIn checkIn) {
        this.checkIn = checkIn;
    }

    public CheckIn getCheckIn() {
        return checkIn;
    }
}
