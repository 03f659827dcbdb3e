/*
 * Holds one unique hash string, mapped to the JSON key "unique_hash"; UserHashParam nests it under
 * "user".
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class UserHash {
    @SerializedName("unique_hash")
    private String uniqueHash;

    public UserHash(String uniqueHash) {
        this.uniqueHash = uniqueHash;
    }

    public String getUniqueHash() {
        return uniqueHash;
    }
}
