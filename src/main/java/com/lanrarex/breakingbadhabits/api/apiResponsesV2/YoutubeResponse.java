/*
 * Holds one page of YoutubeItem entries plus the tokens for the next and previous pages.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class YoutubeResponse {
    /**
     * Either token stays null when it is never set.
     */
    private String nextPageToken;
    private String prevPageToken;
    private List<YoutubeItem> items;

    public List<YoutubeItem> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public String getPrevPageToken() {
        return prevPageToken;
    }
}
