/*
 * Models one reminder row: its id, user_id, store_item_id, created and updated timestamps, and a
 * free-form extras map. Snake_case keys map onto camelCase fields.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class RemindersResponse {


    private int id;
    @SerializedName("user_id")
    private int userId;

    /**
     * Values in this map are whatever objects the parser produced. With Gson, JSON numbers become
     * Double, so 3 reads back as 3.0, and callers must check types before casting.
     */
    private HashMap<String, Object> extras;

    @SerializedName("store_item_id")
    private int storeItemId;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public int getStoreItemId() {
        return storeItemId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
