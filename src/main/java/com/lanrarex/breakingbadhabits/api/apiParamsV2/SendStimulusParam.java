/*
 * Request body combining the access token, a target UnlockedRemoteBasic and a StimulusRemoteAccess
 * of value, type and message, each under an explicit JSON key. Getters expose only the token and
 * the remote; the stimulus is read only through the serialized form.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class SendStimulusParam {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("remote")
    private UnlockedRemoteBasic remote;
    @SerializedName("stimulus")
    private StimulusRemoteAccess stimulus;

    public SendStimulusParam(String accessToken, UnlockedRemoteBasic remote, StimulusRemoteAccess stimulus) {
        this.accessToken = accessToken;
        this.remote = remote;
        this.stimulus = stimulus;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public UnlockedRemoteBasic getRemote() {
        return remote;
    }
}
