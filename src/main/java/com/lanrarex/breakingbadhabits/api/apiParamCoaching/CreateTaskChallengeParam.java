/*
 * Request body pairing an access token, sent as access_token, with a nested challenge object from
 * TaskChallengeParam.
 */
package com.lanrarex.breakingbadhabits.api.apiParamCoaching;

import com.google.gson.annotations.SerializedName;

public class CreateTaskChallengeParam {


    @SerializedName("access_token") private String accessToken;
    private TaskChallengeParam challenge;

    public CreateTaskChallengeParam(String accessToken, TaskChallengeParam challenge) {

        this.accessToken = accessToken;
        this.challenge = challenge;

    }
}
