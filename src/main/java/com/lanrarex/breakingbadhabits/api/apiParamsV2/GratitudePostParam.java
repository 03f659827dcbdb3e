/*
 * Request body pairing access_token with a GratitudePostModel nested under entry.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class GratitudePostParam {

    private String access_token;
    private GratitudePostModel entry;

    public GratitudePostParam(String access_token, GratitudePostModel entry) {
        this.access_token = access_token;
        this.entry = entry;
    }

}
