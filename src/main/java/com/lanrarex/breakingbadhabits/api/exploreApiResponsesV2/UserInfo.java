/*
 * A read-only author record filled by Gson, with the picture URL taken from the key picture_url.
 * It is Serializable so a comment holding it can be handed between screens in an Intent or Bundle.
 */
package com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The author of a comment.
 */
public class UserInfo implements Serializable {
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
