/*
 * Describes a video by its name, text, duration phrase and url, filled either by the constructor
 * or by Gson.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class VideoDataResponse {
    private String name;
    private String text;
    @SerializedName("duration_in_words")
    String durationInWords;
    String url;

    public VideoDataResponse(String name, String text, String durationInWords, String url) {
        this.durationInWords = durationInWords;
        this.name = name;
        this.text = text;
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    public String getDurationInWords() {
        return durationInWords;
    }

    public String getUrl() {
        return url;
    }
}
