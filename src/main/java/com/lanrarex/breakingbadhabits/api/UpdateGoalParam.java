/*
 * Request body with a single current_count value: new UpdateGoalParam(3) serializes to an object
 * whose current_count is 3.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

public class UpdateGoalParam {

    @SerializedName("current_count")
    private int currentCount;

    public UpdateGoalParam(int currentCount) {
        this.currentCount = currentCount;
    }

    public int getCurrentCount() {
        return currentCount;
    }
}
