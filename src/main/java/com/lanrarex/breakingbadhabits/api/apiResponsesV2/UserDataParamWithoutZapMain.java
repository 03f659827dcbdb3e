/*
 * Wraps an access token and a UserDataParamWithoutZap device object, sent as access_token and
 * user_device.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.api.UserDataParamWithoutZap;

public class UserDataParamWithoutZapMain {

    /**
     * The fields have no getters, so only reflective serialization reads them.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("user_device")
    private UserDataParamWithoutZap userDevice;

    public UserDataParamWithoutZapMain(String accessToken, UserDataParamWithoutZap userDevice) {
        this.accessToken = accessToken;
        this.userDevice = userDevice;
    }
}
