/*
 * A read-only id and name filled by Gson. It is Serializable so it can travel with its product
 * between screens.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.io.Serializable;

/**
 * The store category of a product.
 */
public class StoreCategory implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
