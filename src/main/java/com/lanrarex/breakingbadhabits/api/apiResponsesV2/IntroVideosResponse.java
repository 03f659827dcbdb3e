/*
 * Holds one entry of a video list: id, name, text, a watched flag, an updated_at string and a url.
 * The constructor leaves url null, so url is set only by setUrl or by a url key that Gson reads.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class IntroVideosResponse {

    private int id;

    private String name;

    private String text;

    private boolean watched;

    private String url;

    @SerializedName("updated_at")
    private String updatedAt;

    public IntroVideosResponse(int id, String name, String text, boolean watched, String updatedAt) {
        this.id = id;
        this.name = name;
        this.text = text;
        this.watched = watched;
        this.updatedAt = updatedAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns false when the JSON has no watched key, because that is the boolean default.
     */
    public boolean getIsWatched() {
        return watched;
    }
}
