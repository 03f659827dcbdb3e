/*
 * Request body for a daily picture: access_token plus a Midia object under media.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class DailyPictureParam {

    @SerializedName("access_token")
    private String accessToken;
    private Midia media;
    public DailyPictureParam(String accessToken, Midia media) {
        this.accessToken = accessToken;
        this.media = media;
    }

    /**
     * Returns the nested Midia object, not its media string.
     */
    public Midia getMidia() {
        return media;
    }
}
