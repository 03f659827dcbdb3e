/*
 * Ties one commitment to an iteration id and a user id, with staked volts, earned volts and a win
 * flag.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class CommitmentsRoutine {

    private int id;
    @SerializedName("iteration_id")
    private int iterationId;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("volts")
    private int volts;
    @SerializedName("earned_volts")
    private int earnedVolts;
    /**
     * Boxed, so an absent or null "win" stays null rather than false. Unboxing the result of isWin
     * in a condition then throws NullPointerException.
     */
    @SerializedName("win")
    private Boolean win;

    public int getId() {
        return id;
    }

    public int getVolts() {
        return volts;
    }

    public int getEarnedVolts() {
        return earnedVolts;
    }

    public int getIterationId() {
        return iterationId;
    }

    public int getUserId() {
        return userId;
    }

    public Boolean isWin() {
        return win;
    }


}
