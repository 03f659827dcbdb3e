/*
 * Models one tweet through its creation time, author, text, string id and attached entities, each
 * exposed by a getter.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class TwitterResponse {

    @SerializedName("created_at")
    private String createdAt;
    private TwitterUser user;
    private String text;
    /**
     * The id is read from the id_str key, so it stays a String rather than a number.
     */
    @SerializedName("id_str")
    private String id;

    private TwitterEntity entities;

    public String getCreatedAt() {
        return createdAt;
    }

    public TwitterUser getUser() {
        return user;
    }

    public String getText() {
        return text;
    }

    public TwitterEntity getEntities() {
        return entities;
    }

    public String getId() {
        return id;
    }
}
