/*
 * Request body for a profile picture: access_token plus a ProfilePicture object under user; the
 * getters return the same token and object that were passed to the constructor.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class ProfilePictureParam {


    @SerializedName("access_token")
    private String accessToken;
    private ProfilePicture user;

    public ProfilePictureParam(String accessToken, ProfilePicture user) {
        this.accessToken = accessToken;
        this.user = user;
    }


    public String getAccessToken() {
        return accessToken;
    }

    public ProfilePicture getUser() {
        return user;
    }
}
