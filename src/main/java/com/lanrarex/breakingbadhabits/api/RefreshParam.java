/*
 * Refresh request body whose grant_type is fixed to refresh_token by its field initializer; only
 * the refresh_token value comes from the constructor.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

/**
 * For Refresh token
 */
public class RefreshParam {
    @SerializedName("grant_type")
    private String grantType = "refresh_token";

    @SerializedName("refresh_token")
    private String refreshToken;

    public RefreshParam(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
