/*
 * Holds a single URL string read from the "url" key.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class GratitudeVideoResponse {

    private String url;

    public GratitudeVideoResponse() {
    }

    public String getUrl() {
        return url;
    }
}
