/*
 * Request body for editing check-ins: the access token under access_token and a list of
 * HabitCheckInEditParam entries under habit_checkins, so several edits travel in one call.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditCheckInParam {


    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("habit_checkins")
    private List<HabitCheckInEditParam> habitCheckIn;

    public EditCheckInParam(String accessToken, List<HabitCheckInEditParam> habitCheckIn) {
        this.accessToken = accessToken;
        this.habitCheckIn = habitCheckIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<HabitCheckInEditParam> getHabitCheckIn() {
        return habitCheckIn;
    }
}
