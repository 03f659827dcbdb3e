/*
 * Holds one volts feed item in the shape Gson reads from JSON. It also carries a second event list
 * of VoltsEventsDB, which is filled only through the constructor or setDbEvents. Only likes_count
 * has an explicit JSON name here.
 */
package com.lanrarex.breakingbadhabits.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoltsFeedResponse {
    private Long createdAt;
    /**
     * No setter or constructor argument writes this field; it is left to Gson.
     */
    private List<VoltsEvents> events;
    private int id;
    private List<VoltsEventsDB> dbEvents;
    private String icon;
    private String kind;
    private boolean liked;

    @SerializedName("likes_count")
    private int likesCount;
    private String message;
    private int volts;

    public VoltsFeedResponse() {
    }

    public void setDbEvents(List<VoltsEventsDB> dbEvents) {
        this.dbEvents = dbEvents;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public List<VoltsEventsDB> getDbEvents() {
        return dbEvents;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public int getVolts() {
        return volts;
    }

    public List<VoltsEvents> getEvents() {
        return events;
    }

    public String getIcon() {
        return icon;
    }

    public String getKind() {
        return kind;
    }

    /**
     * getIsLiked and setIsLikes read and write the field named liked, and Gson maps JSON by field
     * name rather than by these method names.
     */
    public boolean getIsLiked() {
        return liked;
    }

    public void setIsLikes(boolean isLiked) {
        this.liked = isLiked;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    /**
     * The events argument goes into dbEvents, not events, and createdAt stays null.
     */
    public VoltsFeedResponse(int id, String message, String kind, int volts, int likesCount, boolean isLiked, String icon, List<VoltsEventsDB> events) {
        this.id = id;
        this.dbEvents = events;
        this.icon = icon;
        this.kind = kind;
        this.liked = isLiked;
        this.likesCount = likesCount;
        this.message = message;
        this.volts = volts;


    }
}
