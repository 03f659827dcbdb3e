/*
 * Request body for joining a challenge: an access token under access_token and precommitment
 * settings nested under precommitment_settings, both set once by the constructor.
 */
package com.lanrarex.breakingbadhabits.api.apiParamCoaching;

import com.google.gson.annotations.SerializedName;

public class TaskJoinChallengeParam {

    @SerializedName("access_token") private String accessToken;
    @SerializedName("precommitment_settings") private TaskPrecommitmentSettings precommitmentSettings;

    public TaskJoinChallengeParam(String accessToken, TaskPrecommitmentSettings precommitmentSettings) {

        this.accessToken = accessToken;
        this.precommitmentSettings = precommitmentSettings;
    }
}
