/*
 * One quick-reply option with a title, payload and content type. Its id comes from the JSON key
 * "_id".
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class DnaQuickReplies {

    @SerializedName("_id")
    private String id;
    private String title;
    private String payload;
    @SerializedName("content_type")
    private String contentType;

    /**
     * Builds an option locally. The id is not a parameter, so it stays null for options made here.
     */
    public DnaQuickReplies( String title, String payload, String contentType) {
        this.contentType = contentType;
        this.title = title;
        this.payload = payload;
    }

    public String getContentType() {
        return contentType;
    }

    public String getId() {
        return id;
    }

    public String getPayload() {
        return payload;
    }

    public String getTitle() {
        return title;
    }
}
