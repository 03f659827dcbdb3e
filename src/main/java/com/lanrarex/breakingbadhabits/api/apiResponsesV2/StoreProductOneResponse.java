/*
 * Wraps a single Products value, read through getProduct.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class StoreProductOneResponse {
    private Products product;

    public Products getProduct() {
        return product;
    }
}
