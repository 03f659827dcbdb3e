/*
 * Groups the default, medium and high thumbnail variants, each a YoutubeThumbnailModel.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class YoutubeThumbnail {
    /**
     * Because default is a Java keyword, the field is named defaultThumb and mapped back to the
     * default key.
     */
    @SerializedName("default")
    private YoutubeThumbnailModel defaultThumb;
    private YoutubeThumbnailModel high;
    private YoutubeThumbnailModel medium;

    public YoutubeThumbnailModel getDefaultThumb() {
        return defaultThumb;
    }

    public YoutubeThumbnailModel getHigh() {
        return high;
    }

    public YoutubeThumbnailModel getMedium() {
        return medium;
    }
}
