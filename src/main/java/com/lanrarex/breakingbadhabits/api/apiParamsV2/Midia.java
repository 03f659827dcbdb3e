/*
 * Media entry with a description, a media string and a send time under sent_at; DailyPictureParam
 * nests it under media.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class Midia  {

    private String description;
    private String media;
    @SerializedName("sent_at")
    private String sentAt;

    /**
     * Arguments run sentAt, media, description, which reverses the field order.
     */
    public Midia(String sentAt, String media, String description) {
        this.description = description;
        this.media = media;
        this.sentAt = sentAt;
    }

    public String getDescription() {
        return description;
    }

    public String getMidia() {
        return media;
    }

    public String getSentAt() {
        return sentAt;
    }
}
