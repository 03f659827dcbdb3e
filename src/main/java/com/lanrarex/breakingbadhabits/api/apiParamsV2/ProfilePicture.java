package com.lanrarex.breakingbadhabits.api.apiParamsV2;

/**
 * The "user" part of ProfilePictureParam: the picture as a base64 data URI, as the other uploads send images.
 */
public class ProfilePicture {

    private String picture;

    public ProfilePicture(String picture) {
        this.picture = picture;
    }
}
