package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the stimuli channel endpoint: the Airship channel of this install for the signed-in user.
 */
public class ChannelIdParam {
    @SerializedName("access_token")
    private String accessToken;
    private String channel;

    public ChannelIdParam(String accessToken, String channel) {
        this.accessToken = accessToken;
        this.channel = channel;
    }
}
