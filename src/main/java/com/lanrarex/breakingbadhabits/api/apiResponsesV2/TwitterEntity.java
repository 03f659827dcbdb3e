/*
 * Holds the media list attached to a TwitterResponse.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class TwitterEntity {
    private List<TwitterMedia> media;

    public List<TwitterMedia> getMedia() {
        return media;
    }
}
