/*
 * Rename request body: the access token goes under access_token and the ChangeUserNameInfo under
 * user, so the JSON is a token plus a user object holding username.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class ChangeUserNameparam {

    @SerializedName("access_token")
    private String accessToken;
    private ChangeUserNameInfo user;
    public ChangeUserNameparam(String accessToken, ChangeUserNameInfo user) {
        this.accessToken = accessToken;
        this.user = user;
    }


    public String getAccessToken() {
        return accessToken;
    }

    public ChangeUserNameInfo getUser() {
        return user;
    }
}
