/*
 * A read-only member record filled by Gson, with the picture URL taken from the JSON key
 * picture_url. It is Serializable so it can be handed between screens in an Intent or Bundle.
 */
package com.lanrarex.breakingbadhabits.api.apiResponseCoaching;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A member of a coaching group.
 */
public class UserCoach implements Serializable {
    private int id;
    private String name;
    @SerializedName("picture_url")
    private String pictureUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
