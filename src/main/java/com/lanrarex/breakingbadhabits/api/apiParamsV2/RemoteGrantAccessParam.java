/*
 * Request body pairing the access token with an UnlockedRemoteBasic under "remote". Both keys come
 * from the annotations, so renaming the fields keeps the wire format.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class RemoteGrantAccessParam {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("remote")
    private UnlockedRemoteBasic remote;

    public RemoteGrantAccessParam(String accessToken, UnlockedRemoteBasic remote) {
        this.accessToken = accessToken;
        this.remote = remote;
    }

}
