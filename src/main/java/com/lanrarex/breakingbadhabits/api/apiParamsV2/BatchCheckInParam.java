/*
 * Wraps a list of habit check-ins so Gson sends them as an array under habit_checkins; this body
 * has no access token field.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.model.HabitCheckIns;

import java.util.List;

public class BatchCheckInParam {


    @SerializedName("habit_checkins")
    private List<HabitCheckIns> habitCheckIns;

    public BatchCheckInParam(List<HabitCheckIns> habitCheckIns) {
        this.habitCheckIns = habitCheckIns;
    }

    public List<HabitCheckIns> getHabitCheckIns() {
        return habitCheckIns;
    }
}
