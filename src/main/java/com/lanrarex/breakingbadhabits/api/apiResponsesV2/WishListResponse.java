/*
 * Wraps a builds list of WishListBuilds entries, which getBuilds returns as stored.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class WishListResponse {

    private List<WishListBuilds> builds;

    public List<WishListBuilds> getBuilds() {
        return builds;
    }
}
