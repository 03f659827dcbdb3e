/*
 * Holds the string from a response's upgrade key; getUpgrade returns it unchanged.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

public class UpgradeResponse {

    @SerializedName("upgrade")
    private String upgrade;

    public UpgradeResponse(String upgrade) {
        this.upgrade = upgrade;
    }

    public String getUpgrade() {
        return upgrade;
    }
}
