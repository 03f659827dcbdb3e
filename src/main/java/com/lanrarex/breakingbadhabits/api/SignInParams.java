package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

/**
 * Password grant of the OAuth2 sign-in; RefreshParam is the refresh grant on the same endpoint.
 */
public class SignInParams {
    @SerializedName("grant_type")
    private String grantType = "password";
    private String email;
    private String password;

    public SignInParams(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
