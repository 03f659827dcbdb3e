/*
 * Gratitude entry recording what the user is grateful for, why, and when it was sent, under
 * snake_case JSON keys.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class GratitudePostModel {

    @SerializedName("grateful_because")
    private String gratefulBecause;
    @SerializedName("grateful_for")
    private String gratefulFor;
    @SerializedName("sent_at")
    private String sentAt;

    /**
     * Arguments run gratefulFor, gratefulBecause, sentAt.
     */
    public GratitudePostModel(String gratefulFor, String gratefulBecause, String sentAt){
        this.gratefulBecause = gratefulBecause;
        this.gratefulFor = gratefulFor;
        this.sentAt = sentAt;
    }
}
