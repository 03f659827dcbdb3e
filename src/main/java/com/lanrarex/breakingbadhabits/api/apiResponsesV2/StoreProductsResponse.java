/*
 * Holds a list of Products, and getProducts returns the stored list itself.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class StoreProductsResponse {


    private List<Products> products;

    public List<Products> getProducts() {
        return products;
    }
}
