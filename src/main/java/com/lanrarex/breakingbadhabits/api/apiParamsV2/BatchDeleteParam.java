/*
 * Request body for deleting check-ins in bulk: the access token under access_token plus a checkins
 * object whose targets list holds the integer ids to remove.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class BatchDeleteParam {

    @SerializedName("access_token")
    private String accessToken;
    private DeleteCheckInsTargets checkins;



    public BatchDeleteParam(String accessToken, DeleteCheckInsTargets checkins) {
        this.accessToken = accessToken;
        this.checkins = checkins;
    }


    public DeleteCheckInsTargets getCheckins() {
        return checkins;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
