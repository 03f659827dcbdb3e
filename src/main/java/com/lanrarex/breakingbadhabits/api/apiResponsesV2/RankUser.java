/*
 * Identifies a ranked user by id, name and picture_url, the last mapped onto pictureUrl. With no
 * constructor or setters, values come only from deserialization.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class RankUser {
    private String name;

    private int id;

    @SerializedName("picture_url")
    private String pictureUrl;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
