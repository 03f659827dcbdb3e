package com.lanrarex.breakingbadhabits.model;

import com.google.gson.annotations.SerializedName;

/**
 * An event of a volts feed item: who did what, and when.
 */
public class VoltsEvents {
    private int id;
    private String message;
    @SerializedName("created_at")
    private String createdAt;
    private VoltsUser user;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public VoltsUser getUser() {
        return user;
    }
}
