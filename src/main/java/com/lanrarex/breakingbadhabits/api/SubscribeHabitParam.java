/*
 * Wraps a SubscribeHabitsTemp under a habit key, so the serialized body nests the habit fields one
 * level down.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

public class SubscribeHabitParam {

    @SerializedName("habit")
    private SubscribeHabitsTemp habit;

    /**
     * The no-argument form leaves habit null.
     */
    public SubscribeHabitParam() {

    }

    public SubscribeHabitParam(SubscribeHabitsTemp subscribeHabits) {
        this.habit = subscribeHabits;
    }

    public SubscribeHabitsTemp getHabit() {
        return habit;
    }
}
