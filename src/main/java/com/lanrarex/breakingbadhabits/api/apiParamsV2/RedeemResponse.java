/*
 * Read-only response holding a message and an integer volts count; with no setters, the values
 * come only from reflective parsing.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class RedeemResponse {
    private String message;
    private int volts;

    public String getMessage() {
        return message;
    }

    public int getVolts() {
        return volts;
    }
}
