package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body with the ids of habits to break
 */

public class HabitBreakParam {
    /**
     * Serialized as a JSON array of numbers under habit_breaks, for example [3, 7].
     */
    @SerializedName("habit_breaks")
    private List<Integer> habitBreaksList;

    public HabitBreakParam(List<Integer> habitBreaksList) {
        this.habitBreaksList = habitBreaksList;
    }

    public List<Integer> getHabitBreaksList() {
        return habitBreaksList;
    }
}
