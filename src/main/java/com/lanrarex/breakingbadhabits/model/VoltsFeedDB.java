/*
 * Flat record of one volts feed item. Unlike VoltsFeedResponse, it stores the like state as an int
 * rather than a boolean and has no event list. Besides the full constructor and an empty one, it
 * has only getters and setters.
 */
package com.lanrarex.breakingbadhabits.model;

public class VoltsFeedDB {
    private int feedId;
    /**
     * Int form of the liked flag; nothing here limits it to 0 or 1.
     */
    private int isLiked;
    private int likesCount;
    private int volts;
    private String icon;
    private String kind;
    private String message;
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKind() {
        return kind;
    }

    public int getFeedId() {
        return feedId;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public int getVolts() {
        return volts;
    }

    public String getIcon() {
        return icon;
    }

    public String getMessage() {
        return message;
    }

    public VoltsFeedDB() {
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVolts(int volts) {
        this.volts = volts;
    }

    /**
     * Parameter order differs from field order: message and kind come before volts, and icon and
     * type come last.
     */
    public VoltsFeedDB(int feedId, String message, String kind, int volts, int likesCount, int isLiked, String icon, String type) {
        this.feedId = feedId;
        this.icon = icon;
        this.isLiked = isLiked;
        this.kind = kind;
        this.likesCount = likesCount;
        this.message = message;
        this.volts = volts;
        this.type = type;
    }
}
