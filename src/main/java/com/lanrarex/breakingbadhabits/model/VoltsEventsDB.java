/*
 * Plain holder for one stored event row, with a full constructor for building a row and a
 * no-argument constructor plus setters for filling it column by column. Each of the eight fields
 * has exactly one getter and one setter, and neither does any conversion.
 */
package com.lanrarex.breakingbadhabits.model;

/**
 * An event of a volts feed item as volts_event_table stores it; createdAt is epoch milliseconds.
 */
public class VoltsEventsDB {
    private int eventId;
    private int feedId;
    private String eventMessage;
    /**
     * Boxed, so it is null on an object made with the no-argument constructor until setCreatedAt
     * runs; unboxing getCreatedAt() into a long before then throws NullPointerException.
     */
    private Long createdAt;
    private String userName;
    private String userIcon;
    private String type;
    private int userId;

    public VoltsEventsDB() {
    }

    /**
     * createdAt arrives as a primitive long and is boxed here, so this constructor never leaves it
     * null.
     */
    public VoltsEventsDB(int eventId, int feedId, String eventMessage, long createdAt, String userName, String userIcon, String type, int userId) {
        this.eventId = eventId;
        this.feedId = feedId;
        this.eventMessage = eventMessage;
        this.createdAt = createdAt;
        this.userName = userName;
        this.userIcon = userIcon;
        this.type = type;
        this.userId = userId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public String getEventMessage() {
        return eventMessage;
    }

    public void setEventMessage(String eventMessage) {
        this.eventMessage = eventMessage;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
