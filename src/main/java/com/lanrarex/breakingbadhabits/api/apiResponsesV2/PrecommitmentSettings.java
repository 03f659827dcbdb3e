package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

/**
 * The bet of a routine challenge, in volts.
 */
public class PrecommitmentSettings {
    private int volts;

    public void setVolts(int volts) {
        this.volts = volts;
    }
}
