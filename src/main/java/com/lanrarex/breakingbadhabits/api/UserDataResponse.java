/*
 * Holds the string from a response's success key; getUpgrade is the accessor that returns that
 * value.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

public class UserDataResponse {

    @SerializedName("success")
    private String successs;

    public UserDataResponse(String successs) {
        this.successs = successs;
    }

    public String getUpgrade() {
        return successs;
    }
}
