/*
 * Holds a list of SleepDataSucceeded items and a Volts object. The field name succeded is also its
 * JSON key, as no @SerializedName overrides it, so renaming the field changes the key.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class SleepDataCreateResponse {

    private List<SleepDataSucceeded> succeded;
    private Volts volts;

    public SleepDataCreateResponse(List<SleepDataSucceeded> succeded, Volts volts){
        this.succeded = succeded;
        this.volts = volts;
    }

    public Volts getVolts() {
        return volts;
    }

    public List<SleepDataSucceeded> getSucceded() {
        return succeded;
    }
}
