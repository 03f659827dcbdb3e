/*
 * Request body placing a UserHash under "user" beside the access token, which gives JSON shaped as
 * access_token plus user.unique_hash. Getters return both parts as stored.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class UserHashParam {
    @SerializedName("access_token")
    private String accessToken;
    private UserHash user;

    public UserHashParam(String accessToken, UserHash user) {
        this.accessToken = accessToken;
        this.user = user;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public UserHash getUser() {
        return user;
    }
}
