/*
 * A read-only owner name filled by Gson. It is Serializable so a product carrying it can be passed
 * between screens in an Intent.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.io.Serializable;

/**
 * Who offers a product.
 */
public class ProductOwner implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
