/*
 * Pairs a YoutubeIdModel with a YoutubeSnippetModel for one item in a YoutubeResponse.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class YoutubeItem {
    private YoutubeIdModel id;
    private YoutubeSnippetModel snippet;

    public YoutubeIdModel getId() {
        return id;
    }

    public YoutubeSnippetModel getSnippet() {
        return snippet;
    }
}
