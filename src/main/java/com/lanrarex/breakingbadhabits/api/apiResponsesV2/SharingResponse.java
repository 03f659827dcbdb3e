/*
 * Carries only a Volts object, read from the volts key.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class SharingResponse {

    private Volts volts;

    public Volts getVolts() {
        return volts;
    }
}
