/*
 * Holds a url, plus the temp_name key mapped onto tempName. With no constructor or setters, only
 * deserialization fills them.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class PreSignedUrlResponse {

    private String url;

    @SerializedName("temp_name")

    private String tempName;


    public String getUrl() {
        return url;
    }

    public String getTempName() {
        return tempName;
    }
}
