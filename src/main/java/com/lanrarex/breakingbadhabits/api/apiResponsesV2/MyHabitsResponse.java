/*
 * Splits a habit listing into one current_habit object and a finished_habits list, both bound to
 * snake_case keys or passed to the constructor. Serializable covers both members, so
 * CurrentHabitsMyHabit and FinishedHabitsMyHabit must be Serializable too when present.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyHabitsResponse implements Serializable {

    @SerializedName("current_habit")
    private CurrentHabitsMyHabit currentHabit;

    /**
     * This is null when the key is missing and an empty list when the JSON sends [], so callers
     * that iterate must handle both cases.
     */
    @SerializedName("finished_habits")
    private List<FinishedHabitsMyHabit> finishedHabits;

    public MyHabitsResponse(CurrentHabitsMyHabit currentHabit, List<FinishedHabitsMyHabit> finishedHabits) {
        this.currentHabit = currentHabit;
        this.finishedHabits = finishedHabits;
    }

    public CurrentHabitsMyHabit getCurrentHabit() {
        return currentHabit;
    }

    public List<FinishedHabitsMyHabit> getFinishedHabits() {
        return finishedHabits;
    }
}
