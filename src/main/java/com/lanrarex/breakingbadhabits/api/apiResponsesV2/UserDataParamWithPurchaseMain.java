/*
 * Carries an access token and a UserDataParamWithPurchase device object, serialized under the
 * access_token and user_device keys.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.api.UserDataParamWithPurchase;

public class UserDataParamWithPurchaseMain {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("user_device")
    private UserDataParamWithPurchase userDevice;

    /**
     * Both values are stored as given, and nothing checks either one for null.
     */
    public UserDataParamWithPurchaseMain(String accessToken, UserDataParamWithPurchase userDevice) {
        this.accessToken = accessToken;
        this.userDevice = userDevice;
    }
}
