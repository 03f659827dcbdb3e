/*
 * Holds one picture URL. The field name picture_url matches its JSON key, so it needs no
 * @SerializedName.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class ProfilePicResponse {
    private String picture_url;

    public ProfilePicResponse(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getPicture_url() {
        return picture_url;
    }
}
