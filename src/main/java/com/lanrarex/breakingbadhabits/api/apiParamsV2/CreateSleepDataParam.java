/*
 * Request body for storing sleep data: the access token under access_token and a SleepDataParam
 * nested under data; the getters return the same references that were passed in.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class CreateSleepDataParam {


    @SerializedName("access_token")
    private String accessToken;
    private SleepDataParam data;
    public CreateSleepDataParam(String accessToken, SleepDataParam data) {
        this.accessToken = accessToken;
        this.data = data;
    }


    public SleepDataParam getData() {
        return data;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
