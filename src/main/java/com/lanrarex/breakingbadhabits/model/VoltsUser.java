/*
 * The JSON key picture_url maps to pictureUrl through @SerializedName, and the other fields use
 * their own names; with no setters or constructor, values come only from deserialization.
 */
package com.lanrarex.breakingbadhabits.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user as feeds, chats, questions and answers show them.
 */
public class VoltsUser implements Serializable {
    private int id;
    private String name;
    private String about;
    @SerializedName("picture_url")
    private String pictureUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAbout() {
        return about;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
