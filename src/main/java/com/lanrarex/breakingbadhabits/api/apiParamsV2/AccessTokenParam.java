/*
 * Request body holding only the access token, which Gson writes under the key access_token.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class AccessTokenParam {

    @SerializedName("access_token")
    private String accessToken;

    public AccessTokenParam(String accessToken) {
        this.accessToken = accessToken;
    }
}
