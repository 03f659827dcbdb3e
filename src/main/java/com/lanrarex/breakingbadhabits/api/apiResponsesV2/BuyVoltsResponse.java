/*
 * Wraps the list of BuyVoltsModel bundles read from the bundles key.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class BuyVoltsResponse {

    private List<BuyVoltsModel> bundles;

    public List<BuyVoltsModel> getBundles() {
        return bundles;
    }
}
