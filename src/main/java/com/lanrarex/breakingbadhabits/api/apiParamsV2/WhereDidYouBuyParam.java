/*
 * Request body pairing the access token with a WhereDidYouBuyLanrarex under "user", which produces
 * user.purchased_at in the JSON. Getters return both parts as stored.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class WhereDidYouBuyParam {
    @SerializedName("access_token")
    private String accessToken;
    private WhereDidYouBuyLanrarex user;

    public WhereDidYouBuyParam(String accessToken, WhereDidYouBuyLanrarex user) {
        this.accessToken = accessToken;
        this.user = user;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public WhereDidYouBuyLanrarex getUser() {
        return user;
    }
}
