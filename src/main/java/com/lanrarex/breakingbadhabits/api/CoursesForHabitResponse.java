/*
 * Describes one course offered for a habit category, with its id, name, description, icon and
 * category id plus availability and subscription flags. Gson fills the fields from JSON, mapping
 * the snake_case keys through SerializedName, while the constructor and getters only copy and
 * return them.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

/**
 * Course offered for a habit category
 */
public class CoursesForHabitResponse  {
    private int id;
    private String name;
    private String description;
    private String icon;

    @SerializedName("habit_category_id")
    private int habitCategoryId;

    @SerializedName("is_available")
    private boolean isAvailable;

    @SerializedName("is_subscribed")
    private boolean isSubscribed;

    public CoursesForHabitResponse(int id, String name, String description, String icon, int habitCategoryId, boolean isAvailable, boolean isSubscribed) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.habitCategoryId = habitCategoryId;
        this.isAvailable = isAvailable;
        this.isSubscribed = isSubscribed;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getHabitCategoryId() {
        return habitCategoryId;
    }

    /**
     * Boolean getters keep the is prefix after get, as in getIsAvailable, rather than the
     * isAvailable accessor form.
     */
    public boolean getIsAvailable() {
        return isAvailable;
    }

    public boolean getIsSubscribed() {
        return isSubscribed;
    }
}
