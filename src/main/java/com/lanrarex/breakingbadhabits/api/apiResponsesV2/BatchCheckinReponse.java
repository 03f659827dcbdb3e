/*
 * Reports the outcome of a batch of check-ins: entries that succeeded and entries that failed are
 * kept in two separate lists of CheckInPastDaysResponse, alongside a Volts value. All three are
 * fixed by the constructor and only read afterwards.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.lanrarex.breakingbadhabits.model.CheckInPastDaysResponse;

import java.util.List;

public class BatchCheckinReponse {
    private List<CheckInPastDaysResponse> success;
    private List<CheckInPastDaysResponse> failed;
    private Volts volts;

    public BatchCheckinReponse(List<CheckInPastDaysResponse> success,List<CheckInPastDaysResponse> failed,Volts volts) {
        this.success=success;
        this.failed=failed;
        this.volts=volts;
    }

    public Volts getVolts() {
        return volts;
    }

    public List<CheckInPastDaysResponse> getSuccess() {
        return success;
    }

    public List<CheckInPastDaysResponse> getFailed() {
        return failed;
    }
}
