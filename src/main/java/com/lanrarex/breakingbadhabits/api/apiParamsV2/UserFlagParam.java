/*
 * Request body pairing the access token with a FlagsParam under "user_flag"; both keys are fixed
 * by annotations.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class UserFlagParam {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("user_flag")
    private FlagsParam userFlag;

    public UserFlagParam(String accessToken, FlagsParam userFlag) {
        this.accessToken = accessToken;
        this.userFlag = userFlag;
    }
}
