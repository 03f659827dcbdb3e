/*
 * Holds a habit id and the completed_or_current flag, from JSON or the constructor. When Gson
 * reads JSON with keys missing, id is left at 0 and the flag at false.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class LastHabit {

    private int id;

    @SerializedName("completed_or_current")
    private boolean completedOrCurrent;

    public LastHabit(int id, boolean completedOrCurrent) {
        this.id = id;
        this.completedOrCurrent = completedOrCurrent;
    }

    public int getId() {
        return id;
    }

    public boolean getCompletedOrCurrent() {
        return completedOrCurrent;
    }
}
