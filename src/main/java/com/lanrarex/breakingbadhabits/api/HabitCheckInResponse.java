/*
 * Holds a check-in call's result: a success flag, notice text, the resulting
 * CheckInPastDaysResponse record and a Volts object, set by the constructor or by Gson from keys
 * matching the field names.
 */
package com.lanrarex.breakingbadhabits.api;

import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;
import com.lanrarex.breakingbadhabits.model.CheckInPastDaysResponse;

/**
 * Model class to display data from Daily Check In Records
 */
public class HabitCheckInResponse {
    private boolean success;
    private String notice;
    private CheckInPastDaysResponse checkin;

    /**
     * The getter sits above its field; Java allows members in any order.
     */
    public Volts getVolts() {
        return volts;
    }

    private Volts volts;

    public HabitCheckInResponse(boolean success, String notice, CheckInPastDaysResponse checkin, Volts volts) {
        this.success = success;
        this.notice = notice;
        this.checkin = checkin;
        this.volts = volts;
    }

    public CheckInPastDaysResponse getCheckin() {
        return checkin;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getNotice() {
        return notice;
    }
}
