/*
 * Sign-out request body: the access token as "access_token" and a channel string sent under its
 * own name.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class SignOutParam {
    @SerializedName("access_token")
    private String accessToken;
    private String channel;

    public SignOutParam(String accessToken, String channel) {
        this.accessToken = accessToken;
        this.channel = channel;
    }
}
