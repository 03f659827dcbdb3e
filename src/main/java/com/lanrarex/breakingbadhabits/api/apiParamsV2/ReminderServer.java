/*
 * Reminder payload made of a store item id, sent as "store_item_id", plus an extras map whose
 * entries pass through as given.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class ReminderServer {
    @SerializedName("store_item_id")
    private int storeItemId;
    /**
     * Values are typed Object, so each one is serialized according to its runtime type.
     */
    private HashMap<String, Object> extras;

    public ReminderServer(int storeItemId, HashMap<String, Object> extras) {
        this.extras = extras;
        this.storeItemId = storeItemId;
    }
}
