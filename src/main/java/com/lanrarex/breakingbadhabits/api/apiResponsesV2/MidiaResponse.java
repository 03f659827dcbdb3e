/*
 * Holds one media item: id, description, url and a sent_at time string. There is no constructor or
 * setter, so only deserialization fills these fields. It is Serializable so Java serialization can
 * carry it.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MidiaResponse implements Serializable {

    private int id;
    private String description;
    private String url;
    @SerializedName("sent_at")
    private String sentAt;

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getSentAt() {
        return sentAt;
    }

    public String getUrl() {
        return url;
    }
}
