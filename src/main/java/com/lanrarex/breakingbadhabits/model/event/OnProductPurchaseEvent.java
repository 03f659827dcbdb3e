/*
 * Wraps one Products object, available through the public field or getProduct, both yielding the
 * same reference.
 */
package com.lanrarex.breakingbadhabits.model.event;

import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Products;

public class OnProductPurchaseEvent {
    public Products product;

    public OnProductPurchaseEvent(Products product) {
        this.product = product;
    }

    public Products getProduct() {
        return product;
    }
}
