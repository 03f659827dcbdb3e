/*
 * Records how a product was acquired: mode and the valid_until key, both kept as raw strings. It
 * is Serializable so a Products that holds it can be serialized too.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductPurchase implements Serializable {

    private String mode;

    @SerializedName("valid_until")
    private String validUntil;

    public String getMode() {
        return mode;
    }

    public String getValidUntil() {
        return validUntil;
    }
}
