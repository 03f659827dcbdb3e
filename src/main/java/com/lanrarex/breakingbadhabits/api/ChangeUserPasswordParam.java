package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body nesting UserChangePassword under "user", with the token under "access_token".
 */
public class ChangeUserPasswordParam {

    @SerializedName("access_token")
    private String accessToken;
    private UserChangePassword user;

    public ChangeUserPasswordParam(String accessToken, UserChangePassword user) {
        this.accessToken = accessToken;
        this.user = user;
    }
}
