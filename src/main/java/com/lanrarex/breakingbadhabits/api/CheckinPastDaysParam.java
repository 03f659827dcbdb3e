/*
 * Request wrapper that places a CheckInsPastDays value under the JSON key checkin, so the body
 * sent is an object whose single key holds that value.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.model.CheckInsPastDays;

/**
 * Request body wrapping check-ins for past days
 */
public class CheckinPastDaysParam {
    @SerializedName("checkin")
    private CheckInsPastDays checkInsPastDays;

    public CheckinPastDaysParam(CheckInsPastDays checkInsPastDays) {
        this.checkInsPastDays = checkInsPastDays;
    }

    public CheckInsPastDays getCheckInsPastDays() {
        return checkInsPastDays;
    }
}
