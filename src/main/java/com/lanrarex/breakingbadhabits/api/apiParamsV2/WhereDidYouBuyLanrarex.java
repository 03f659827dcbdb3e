/*
 * Holds where the purchase was made as a single string under "purchased_at"; WhereDidYouBuyParam
 * nests it under "user".
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class WhereDidYouBuyLanrarex {
    @SerializedName("purchased_at")
    private String purchasedAt;

    public WhereDidYouBuyLanrarex(String purchasedAt) {
        this.purchasedAt = purchasedAt;
    }

    public String getPurchasedAt() {
        return purchasedAt;
    }
}
