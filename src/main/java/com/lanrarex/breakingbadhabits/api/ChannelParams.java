package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

/**
 * Registers the push token of this device for the signed-in user.
 */
public class ChannelParams {
    @SerializedName("access_token")
    private String accessToken;
    private String token;
    private String platform;
    private String provider;

    public ChannelParams(String accessToken, String token, String platform, String provider) {
        this.accessToken = accessToken;
        this.token = token;
        this.platform = platform;
        this.provider = provider;
    }
}
