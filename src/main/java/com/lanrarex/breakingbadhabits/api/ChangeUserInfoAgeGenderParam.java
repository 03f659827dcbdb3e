package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body nesting UserChangeInfo under "user", with the token under "access_token".
 */
public class ChangeUserInfoAgeGenderParam {

    @SerializedName("access_token")
    private String accessToken;
    private UserChangeInfo user;

    public ChangeUserInfoAgeGenderParam(String accessToken, UserChangeInfo user) {
        this.accessToken = accessToken;
        this.user = user;
    }
}
