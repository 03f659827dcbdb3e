package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

/**
 * Pairs a message with the balance mapped from remaining_balance. The balance is an int primitive,
 * so it reads 0 when never set.
 */
public class PurchaseStatusResponse {
    private String message;
    @SerializedName("remaining_balance")
    private int remainingBalance;


    public String getMessage() {
        return message;
    }

    public int getRemainingBalance() {
        return remainingBalance;
    }
}
