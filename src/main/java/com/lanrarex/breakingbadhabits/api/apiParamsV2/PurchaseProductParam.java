/*
 * Request body for a purchase: the access token under access_token and a purchase mode string
 * under purchase_mode, both fixed at construction.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class PurchaseProductParam  {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("purchase_mode")
    private String purchaseMode;


    public PurchaseProductParam(String accessToken, String purchaseMode) {
        this.accessToken = accessToken;
        this.purchaseMode = purchaseMode;
    }
}
