/*
 * Holds the remaining_balance and build_id numbers plus a message string, all set only by
 * deserialization. Keys that are missing leave the numbers at 0 and message null.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class PledgeItemResponse {

    @SerializedName("remaining_balance")
    private int remainingBalance;

    @SerializedName("build_id")
    private int buildId;

    private String message;

    public int getBuildId() {
        return buildId;
    }

    public int getRemainingBalance() {
        return remainingBalance;
    }

    public String getMessage() {
        return message;
    }
}
