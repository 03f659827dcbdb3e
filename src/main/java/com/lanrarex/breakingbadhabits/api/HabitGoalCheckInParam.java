/*
 * Wraps a HabitCheckIns value so Gson writes it under habit_checkins, the same key CheckInParam
 * uses for its CheckIn.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.model.HabitCheckIns;

public class HabitGoalCheckInParam {

    @SerializedName("habit_checkins")
    private HabitCheckIns habitCheckIns;

    public HabitGoalCheckInParam(HabitCheckIns habitCheckIns) {
        this.habitCheckIns = habitCheckIns;
    }

    public HabitCheckIns getHabitCheckIns() {
        return habitCheckIns;
    }
}
