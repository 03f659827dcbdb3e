/*
 * Wraps a feeds list of VoltsFeedResponse entries, which getFeed returns as stored.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.lanrarex.breakingbadhabits.model.VoltsFeedResponse;

import java.util.List;

public class VoltsResponse {

    private List<VoltsFeedResponse> feeds;
    public List<VoltsFeedResponse> getFeed() {
        return feeds;
    }
}
