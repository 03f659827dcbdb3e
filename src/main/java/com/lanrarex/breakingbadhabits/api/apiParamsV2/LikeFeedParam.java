/*
 * Holds an access token and the integer ids of feed items to like, both returned by getters;
 * unlike the sibling classes, the token field carries no SerializedName.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import java.util.List;

public class LikeFeedParam {

    private String accessToken;
    private List<Integer> targets;

    public LikeFeedParam(String accessToken, List<Integer> targets) {
        this.accessToken = accessToken;
        this.targets = targets;
    }


    public List<Integer> getTargets() {
        return targets;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
