/*
 * Same shape as the grant-access body, but it carries an UnlockedRemote from the parent api
 * package under "remote", with the token sent as "access_token".
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.api.UnlockedRemote;

public class RemoteUnlockedParam {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("remote")
    private UnlockedRemote remote;

    public RemoteUnlockedParam(String accessToken, UnlockedRemote remote) {
        this.accessToken = accessToken;
        this.remote = remote;
    }

}
