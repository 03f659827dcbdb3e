/*
 * Request body pairing access_token with a Shared object nested under share, built once by the
 * constructor and with no getters.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class NotifySharedParam  {

    @SerializedName("access_token")
    private String accessToken;
    private Shared share;

    public NotifySharedParam(String accessToken, Shared share) {
        this.accessToken = accessToken;
        this.share = share;
    }
}
