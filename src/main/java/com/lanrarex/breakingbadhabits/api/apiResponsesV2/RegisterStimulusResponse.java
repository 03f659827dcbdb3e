/*
 * Pairs a list of RegisterStimulusSuccess records, under the key success, with a Volts object
 * under volts. Either may be null if never set, and getSuccess returns the stored list itself.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class RegisterStimulusResponse {

    private List<RegisterStimulusSuccess>  success;
    private Volts volts;


    public RegisterStimulusResponse(List<RegisterStimulusSuccess> success, Volts volts) {
        this.success = success;
        this.volts = volts;
    }

    public Volts getVolts() {
        return volts;
    }

    public List<RegisterStimulusSuccess> getSuccess() {
        return success;
    }
}
