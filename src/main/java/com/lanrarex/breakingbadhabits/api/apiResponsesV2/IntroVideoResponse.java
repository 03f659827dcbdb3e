/*
 * Holds one video entry: name, text, os, url, and a duration already put into words under
 * duration_in_words. The values come from the constructor or Gson, and there are no setters to
 * change them afterwards.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class IntroVideoResponse {

    private String name;
    private String text;
    private String os;
    private String url;

    @SerializedName("duration_in_words")
    private String durationInWords;

    /**
     * All five parameters are Strings, so callers must keep the order name, text, os, url,
     * durationInWords; the compiler catches no swap.
     */
    public IntroVideoResponse(String name, String text, String os, String url, String durationInWords ) {
        this.name = name;
        this.durationInWords = durationInWords;
        this.os = os;
        this.text = text;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getDurationInWords() {
        return durationInWords;
    }

    public String getOs() {
        return os;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
