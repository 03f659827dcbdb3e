/*
 * Pairs a habit's count of validated days, stored as activeDays, with its total day count.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class HabitDaysInfoResponse {

    @SerializedName("validated_days")
    private int activeDays;
    @SerializedName("total_days")
    private int totalDays;

    /**
     * Note the argument order: total days come first and active days second, the reverse of the
     * field order. Both are ints, so a swap compiles.
     */
    public HabitDaysInfoResponse( int totalDays, int activeDays) {
        this.activeDays = activeDays;
        this.totalDays = totalDays;
    }

    public int getActiveDays() {
        return activeDays;
    }

    public int getTotalDays() {
        return totalDays;
    }
}
