/*
 * Wraps the list of UserFlags found under the JSON key "user_flags". It is null when that key is
 * missing.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlagsResponse {

    @SerializedName( "user_flags" )
    private List<UserFlags> userFlags;

    public FlagsResponse() {
    }

    public List<UserFlags> getUserFlags() {
        return userFlags;
    }
}
