/*
 * Holds the result of a check-in call, a success flag and a notice string, both set at
 * construction and read through getters.
 */
package com.lanrarex.breakingbadhabits.api;

/**
 * Response of a daily check-in request
 */
public class CheckInResponse {
    private boolean success;
    private String notice;

    public CheckInResponse(boolean success, String notice) {
        this.success = success;
        this.notice = notice;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getNotice() {
        return notice;
    }
}
