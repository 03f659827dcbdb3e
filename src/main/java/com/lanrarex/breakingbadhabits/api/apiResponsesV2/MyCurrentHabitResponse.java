/*
 * Pairs the current_habit object with its stats object, both read from JSON or passed to the
 * constructor.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class MyCurrentHabitResponse {

    @SerializedName("current_habit")
    private CurrentHabit currentHabit;

    /**
     * The explicit name equals the field name, so this binds the same key Gson would use without
     * the annotation.
     */
    @SerializedName("stats")
    private HabitStats stats;

    public MyCurrentHabitResponse(CurrentHabit currentHabit, HabitStats stats) {
        this.currentHabit = currentHabit;
        this.stats = stats;
    }

    public HabitStats getStats() {
        return stats;
    }

    public CurrentHabit getCurrentHabit() {
        return currentHabit;
    }
}
