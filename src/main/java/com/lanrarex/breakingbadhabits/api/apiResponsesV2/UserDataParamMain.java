/*
 * A request body that pairs an access token with a UserDataParam device object under the
 * access_token and user_device keys.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.api.UserDataParam;

public class UserDataParamMain {
    /**
     * No getters exist, so the fields are only read reflectively, as Gson does when it serializes.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("user_device")
    private UserDataParam userDevice;

    public UserDataParamMain(String accessToken, UserDataParam userDevice) {
        this.accessToken = accessToken;
        this.userDevice = userDevice;
    }
}
