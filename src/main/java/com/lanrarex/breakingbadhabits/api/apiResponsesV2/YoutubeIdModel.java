/*
 * Holds a kind string and a videoId, each exposed by a getter.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class YoutubeIdModel {
    private String kind;
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public String getKind() {
        return kind;
    }
}
