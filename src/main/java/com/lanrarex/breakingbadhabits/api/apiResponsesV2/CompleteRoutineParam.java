/*
 * Pairs an access token, under "access_token", with a completion event under the key "completion".
 * There are no getters, and both fields are set once in the constructor.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class CompleteRoutineParam {
    @SerializedName("access_token")
    private String accessToken;
    private CompletedEventParam completion;


    public CompleteRoutineParam(String accessToken, CompletedEventParam completedEventParam ) {
        this.accessToken = accessToken;
        this.completion = completedEventParam;
    }
}
