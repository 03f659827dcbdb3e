/*
 * Holds a single message string, with no constructor or setter to fill it outside deserialization.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class PurchaseProductResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
