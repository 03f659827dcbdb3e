/*
 * Request payload naming how a comment is flagged; Gson writes the field under the JSON key
 * "flag_type" rather than flagType.
 */
package com.lanrarex.breakingbadhabits.api.exploreApiParamsV2;

import com.google.gson.annotations.SerializedName;

public class FlagCommentParam {
@SerializedName("flag_type")
    private String flagType;

    public FlagCommentParam(String flagType) {
        this.flagType = flagType;
    }

    public String getFlagType() {
        return flagType;
    }
}
