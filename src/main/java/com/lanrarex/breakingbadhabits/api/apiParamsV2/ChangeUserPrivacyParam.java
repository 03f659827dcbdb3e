/*
 * Privacy request body: the access token under access_token and a user object holding the
 * anonymous flag, so one call sets anonymity to true or false.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class ChangeUserPrivacyParam {

    @SerializedName("access_token")
    private String accessToken;
    private ChangeUserPrivacyInfo user;
    public ChangeUserPrivacyParam(String accessToken, ChangeUserPrivacyInfo user) {
        this.accessToken = accessToken;
        this.user = user;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public ChangeUserPrivacyInfo getUser() {
        return user;
    }
}
