/*
 * Request body for joining a challenge: the access token plus a PrecommitmentSettings object under
 * "precommitment_settings". That class is imported from the response package, so changing its
 * fields also changes this request's JSON.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PrecommitmentSettings;

public class RoutineJoinChallengeParam {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("precommitment_settings")
    private PrecommitmentSettings precommitmentSettings;

    public RoutineJoinChallengeParam(String accessToken, PrecommitmentSettings precommitmentSettings) {
        this.accessToken = accessToken;
        this.precommitmentSettings = precommitmentSettings;
    }
}
