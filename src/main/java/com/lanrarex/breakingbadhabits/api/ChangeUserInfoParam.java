package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.model.User;

/**
 * Body nesting User under "user", with the token under "access_token".
 */
public class ChangeUserInfoParam {

    @SerializedName("access_token")
    private String accessToken;
    private User user;

    public ChangeUserInfoParam(String accessToken, User user) {
        this.accessToken = accessToken;
        this.user = user;
    }
}
