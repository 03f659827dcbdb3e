/*
 * Request body for a pledge: access_token, the target build under build_id and an integer pledge
 * amount, all set by the constructor.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class PledgeItemParam {

    private String access_token;
    @SerializedName("build_id")
    private int buildId;
    private int pledge;

    public PledgeItemParam(String access_token, int buildId, int pledge) {
        this.access_token = access_token;
        this.buildId = buildId;
        this.pledge = pledge;
    }
}
