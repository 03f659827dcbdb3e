/*
 * Describes one flag entry by its id, store item id, update time and name.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class UserFlags {
    private int id;
    /**
     * Gson maps the snake-case keys store_item_id and updated_at onto these camel-case fields.
     */
    @SerializedName("store_item_id")
    private int storeItemId;
    @SerializedName("updated_at")
    private String updatedAt;
    private String name;

    public int getId() {
        return id;
    }

    public int getStoreItemId() {
        return storeItemId;
    }


    public String getName() {
        return name;
    }
}
