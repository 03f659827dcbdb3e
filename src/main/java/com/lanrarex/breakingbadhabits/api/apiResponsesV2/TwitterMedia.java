/*
 * Holds one media item's URL and type, and media_url keeps its snake-case name.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class TwitterMedia {
    private String media_url;
    private String type;

    public String getMedia_url() {
        return media_url;
    }

    public String getType() {
        return type;
    }
}
