/*
 * Holds a habit's id, name, status flag, icon URL and screen type, with Gson mapping icon to
 * iconUrl and screen_type to screenType. The no-arg constructor serves Gson, and setters change id
 * and name afterwards.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

/**
 * Habits data
 */
public class Habits {
    private int id;
    private String name;
    private boolean status;

    @SerializedName("icon")
    private String iconUrl;

    @SerializedName("screen_type")
    private String screenType;

    public Habits() {
    }

    public  Habits(int id, String name, boolean status, String iconUrl) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.iconUrl = iconUrl;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the same id as getId; there is no separate category id field.
     */
    public int getHabitCategoryId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getStatus() {
        return status;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
