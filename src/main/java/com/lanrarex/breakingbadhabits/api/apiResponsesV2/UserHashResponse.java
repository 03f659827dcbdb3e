/*
 * Holds a user's unique hash plus two flags, read from the has_credit_card? and gratitude_locks
 * keys.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class UserHashResponse {

    private String unique_hash;

    /**
     * Sets only the hash, so both boolean fields keep their default value of false.
     */
    public UserHashResponse(String uniqueHash) {
        this.unique_hash = uniqueHash;
    }

    public String getUnique_hash() {
        return unique_hash;
    }

    public boolean getHasCreditCard() {
        return hasCreditCard;
    }

    public boolean getHasGratitudeFullyUnlocked() {
        return hasGratitudeFullyUnlocked;
    }

    /**
     * The key ends with a question mark, and it must match the JSON key exactly.
     */
    @SerializedName("has_credit_card?")
    private boolean hasCreditCard;

    @SerializedName("gratitude_locks")
    private boolean hasGratitudeFullyUnlocked;
}
