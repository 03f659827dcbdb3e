/*
 * Request body sending the access token and a RemoteAccessGrant. The grant field has no
 * annotation, so its key is its own name, "access_grant".
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class RevokRemoteAccessParam {
    @SerializedName("access_token")
    private String accessToken;
    RemoteAccessGrant access_grant;

    public RevokRemoteAccessParam(String accessToken, RemoteAccessGrant remoteAccessGrant) {
        this.access_grant = remoteAccessGrant;
        this.accessToken = accessToken;
    }
}
