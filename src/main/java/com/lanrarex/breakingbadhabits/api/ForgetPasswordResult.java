/*
 * Holds a success flag and a Volts object; the constructor sets only success, so volts stays null
 * unless Gson fills it.
 */
package com.lanrarex.breakingbadhabits.api;

import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;

/**
 * Reset password
 */

public class ForgetPasswordResult {
    private Volts volts;

    public Volts getVolts() {
        return volts;
    }
    private boolean success;

    public ForgetPasswordResult(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }
}
