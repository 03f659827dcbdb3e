/*
 * Describes one banner with text, title, url, a numeric id, a background color and image, and a
 * store item id. The three snake_case keys are mapped by @SerializedName, and values are only read
 * after construction.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class Banner {
    private String text;
    private String title;
    private String url;
    private int id;

    @SerializedName("background_color")
    private String backgroundColor;

    @SerializedName("background_image")
    private String backgroundImage;

    /**
     * Primitive int, so a missing store_item_id reads as 0.
     */
    @SerializedName("store_item_id")
    private int storeItemId;

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public int getStoreItemId() {
        return storeItemId;
    }

}
