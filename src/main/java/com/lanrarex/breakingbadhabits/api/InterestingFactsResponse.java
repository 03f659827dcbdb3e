/*
 * Holds one fact with its id, content text, icon and a flag, filled by Gson or the constructor and
 * read back through getters.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

/**
 *  Interesting facts response
 */
public class InterestingFactsResponse {
    private int id;

    /**
     * Mapped from habit_category_id and stored, but this class has no getter for it.
     */
    @SerializedName("habit_category_id")
    private int habitCategoryId;

    private String content;

    private String icon;

    private boolean flag;

    public InterestingFactsResponse(int id, int habitCategoryId, String content, String icon, boolean flag) {
        this.id = id;
        this.habitCategoryId = habitCategoryId;
        this.content = content;
        this.icon = icon;
        this.flag = flag;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public boolean getFlag() {
        return flag;
    }
}
