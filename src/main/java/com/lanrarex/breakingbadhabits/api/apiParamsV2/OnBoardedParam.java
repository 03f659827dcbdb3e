/*
 * Request body setting onboarding state: access_token plus an OnBoarded object under user, so the
 * JSON is a token and a user object holding onboarded.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class OnBoardedParam {

    @SerializedName("access_token")
    private String accessToken;
    private OnBoarded user;

    public OnBoardedParam(String accessToken, OnBoarded user) {
        this.accessToken = accessToken;
        this.user = user;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public OnBoarded getUser() {
        return user;
    }
}
