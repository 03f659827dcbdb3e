/*
 * Category attached to an article, with habit_category_id mapped by @SerializedName and
 * Serializable so it travels inside an Articles instance. Its boolean getters use an Is prefix
 * (getIsSubscribed, getIsIntegration) rather than the field names.
 */
package com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticlesCategory implements Serializable {
    private int id;
    @SerializedName("habit_category_id")
    private int habitCategoryId;
    private String name;
    private String background;
    private boolean subscribed;
    private boolean integration;
    private String color;
    /**
     * Gson fills this float directly from JSON, so fractional values survive. The constructor
     * takes opacity as an int and widens it, so a hand-built instance can only hold whole numbers,
     * for example 1 becoming 1.0f.
     */
    private float opacity;
    private String description;

    /**
     * Parameter order puts subscribed before background, unlike the field order.
     */
    public ArticlesCategory(int id, int habitCategoryId, String name, boolean subscribed,
                            String background, boolean integration, String color, int opacity,
                            String description) {
        this.id = id;
        this.habitCategoryId = habitCategoryId;
        this.name = name;
        this.background = background;
        this.subscribed = subscribed;
        this.integration = integration;
        this.color = color;
        this.opacity = opacity;
        this.description = description;
    }

    public float getOpacity() {
        return opacity;
    }

    public String getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public boolean getIsIntegration() {
        return integration;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getHabitCategoryId() {
        return habitCategoryId;
    }

    public String getBackground() {
        return background;
    }

    public boolean getIsSubscribed() {
        return subscribed;
    }
}
