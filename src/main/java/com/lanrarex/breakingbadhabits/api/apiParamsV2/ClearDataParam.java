/*
 * Request body for clearing data, sending access_token, a mode string and the account password as
 * plain fields.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class ClearDataParam {




    @SerializedName("access_token")
    private String accessToken;
    private String mode;
    private String password;

    /**
     * Arguments run accessToken, password, mode; swapping the last two still compiles because both
     * are strings.
     */
    public ClearDataParam(String accessToken, String password, String mode) {
        this.accessToken = accessToken;
        this.mode = mode;
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMode() {
        return mode;
    }

    public String getPassword() {
        return password;
    }
}
