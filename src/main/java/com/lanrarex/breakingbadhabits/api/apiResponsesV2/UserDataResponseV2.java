/*
 * Holds a success value, kept as a String, together with a Volts result.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class UserDataResponseV2 {
    private String success;
    private Volts volts;

    public Volts getVolts() {
        return volts;
    }

    public String getSuccess() {
        return success;
    }
}
