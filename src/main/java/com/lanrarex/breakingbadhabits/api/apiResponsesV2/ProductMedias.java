package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.io.Serializable;

/**
 * A picture of a product, shown on its detail screen (ProductMediaRecyclerViewAdapter).
 */
public class ProductMedias implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
