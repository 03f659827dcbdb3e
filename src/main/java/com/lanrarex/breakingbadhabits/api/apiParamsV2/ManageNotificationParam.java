/*
 * Request body for notification settings: access_token plus two integer id lists, subscribe and
 * unsubscribe, so one call can add some subscriptions and drop others. Only the token has a
 * getter.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManageNotificationParam {

    @SerializedName("access_token")
    private String accessToken;
    private List<Integer> subscribe , unsubscribe;

    public ManageNotificationParam(String accessToken, List<Integer> subscribe, List<Integer> unsubscribe) {
        this.accessToken = accessToken;
        this.subscribe = subscribe;
        this.unsubscribe = unsubscribe;
    }


    public String getAccessToken() {
        return accessToken;
    }


}
