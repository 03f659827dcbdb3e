/*
 * Request body for a goal holding a current count, a reduce-by amount and a message, with the
 * counts written as current_count and reduce_by. Setters let each value change after construction.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

public class GoalCreateParam {
    @SerializedName("current_count")
    private int currentCount;

    /**
     * No range check is made, so zero or negative amounts are sent exactly as given.
     */
    @SerializedName("reduce_by")
    private int reduceBy;

    private String message;

    public GoalCreateParam(int currentCount, int reduceBy, String message) {
        this.currentCount = currentCount;
        this.reduceBy = reduceBy;
        this.message = message;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public int getReduceBy() {
        return reduceBy;
    }

    public String getMessage() {
        return message;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void setReduceBy(int reduceBy) {
        this.reduceBy = reduceBy;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
