/*
 * Models one policy entry from the API. @SerializedName maps the keys brief_content, updated_at
 * and published_at onto camelCase fields, and the other fields match their JSON keys by name.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class PoliciesResponse {
    private int id;
    private String title;
    @SerializedName("brief_content")
    private String briefContent;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("published_at")
    private String publishedAt;
    private String content;
    private boolean unread;


    /**
     * Sets every field except publishedAt, so an instance built here returns null from
     * getPublishedAt. Only mapped data carrying published_at fills that field.
     */
    public PoliciesResponse(int id, String title, String briefContent, String updatedAt, boolean unread, String content) {
        this.id = id;
        this.briefContent = briefContent;
        this.title = title;
        this.updatedAt = updatedAt;
        this.unread = unread;
        this.content = content;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getContent() {
        return content;
    }

    public boolean getUnread() {
        return unread;
    }

    /**
     * setUnread is the only mutator, so the read flag can change on an existing instance without
     * rebuilding it.
     */
    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public int getId() {
        return id;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }


    public String getBriefContent() {
        return briefContent;
    }

    public String getTitle() {
        return title;
    }
}
