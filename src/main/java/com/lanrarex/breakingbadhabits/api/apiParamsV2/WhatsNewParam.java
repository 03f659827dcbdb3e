/*
 * Request body containing only the access token, sent as "access_token".
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class WhatsNewParam {
    @SerializedName("access_token")
    private String accessToken;

    public WhatsNewParam(String accessToken) {

        this.accessToken = accessToken;
    }
}
