/*
 * Request body marking home messages as read: access_token and a dismissed_at time string. Its
 * fields are public, so callers can also read or replace them directly.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class HomeMessagesReadParam {

    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("dismissed_at")
    public String dismissedAt;

    public HomeMessagesReadParam(String accessToken, String dismissedAt) {
        this.accessToken = accessToken;
        this.dismissedAt = dismissedAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDismissedAt() {
        return dismissedAt;
    }
}
