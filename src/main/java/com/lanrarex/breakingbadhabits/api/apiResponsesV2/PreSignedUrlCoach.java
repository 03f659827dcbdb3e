/*
 * Holds a url and a name. Neither has a setter or constructor, so only deserialization fills them.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class PreSignedUrlCoach {

    private String url;

    @SerializedName("name")
    private String name;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
