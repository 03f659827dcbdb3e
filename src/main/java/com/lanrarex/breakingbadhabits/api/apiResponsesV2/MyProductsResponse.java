/*
 * Wraps the products JSON array as a list of MyProducts, which is null when the key is absent.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class MyProductsResponse {

    private List<MyProducts> products;

    public List<MyProducts> getProducts() {
        return products;
    }
}
