/*
 * Describes one achievement as read from JSON: @SerializedName maps the snake_case keys
 * brief_description, full_description and icon_url onto camelCase fields, while name, achieved and
 * volts match their keys directly. Every field is read only through its getter.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class Achievement {

    @SerializedName("brief_description")
    private String briefDescription;

    @SerializedName("full_description")
    private String fullDescription;

    private String name;

    @SerializedName("icon_url")
    private String iconUrl;

    private boolean achieved;

    private int volts;

    public String getBriefDescription() {
        return briefDescription;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public boolean getIsAchieved() {
        return achieved;
    }

    public int getVolts() { return volts; }

}
