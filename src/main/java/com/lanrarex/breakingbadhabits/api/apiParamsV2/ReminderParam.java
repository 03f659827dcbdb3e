/*
 * Request body that nests a ReminderServer under "reminder" next to the access token, which is
 * sent as "access_token".
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class ReminderParam {
    @SerializedName("access_token")
    private String accessToken;
    private ReminderServer reminder;


    public ReminderParam(String accessToken, ReminderServer reminder) {
        this.accessToken = accessToken;
        this.reminder = reminder;
    }
}
