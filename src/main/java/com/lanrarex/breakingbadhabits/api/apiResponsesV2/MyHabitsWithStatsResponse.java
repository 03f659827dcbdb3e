/*
 * Pairs one HabitWithStats with a habit_goal object, from JSON or the constructor. Java
 * serialization walks into both, so HabitGoalV2 also has to be Serializable when non-null.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyHabitsWithStatsResponse implements Serializable {

    /**
     * Has no annotation, so it binds the JSON key "habit".
     */
    private HabitWithStats habit;

    @SerializedName("habit_goal")
    private HabitGoalV2 habitGoal;

    public MyHabitsWithStatsResponse(HabitWithStats habit, HabitGoalV2 habitGoal) {

        this.habit = habit;
        this.habitGoal = habitGoal;
    }

    public HabitGoalV2 getHabitGoal() {
        return habitGoal;
    }

    public HabitWithStats getHabit() {
        return habit;
    }
}
