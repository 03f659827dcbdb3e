/*
 * Pairs a VoltsUser with an updated_at time string. Nothing but deserialization writes either
 * field.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.model.VoltsUser;

public class Participation {

    @SerializedName("updated_at")
    private String updatedAt;

    private VoltsUser user;

    public String getUpdatedAt() {
        return updatedAt;
    }

    public VoltsUser getUser() {
        return user;
    }
}
