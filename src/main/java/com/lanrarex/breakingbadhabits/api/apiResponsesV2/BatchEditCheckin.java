/*
 * Holds the result of a batch check-in edit as two lists of CheckInPastDaysResponse, successes and
 * failures, fixed by the constructor. Unlike BatchCheckinReponse it carries no Volts value.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.lanrarex.breakingbadhabits.model.CheckInPastDaysResponse;

import java.util.List;

public class BatchEditCheckin {
    private List<CheckInPastDaysResponse> success;
    private List<CheckInPastDaysResponse> failed;

    public BatchEditCheckin(List<CheckInPastDaysResponse> success, List<CheckInPastDaysResponse> failed) {
        this.success = success;
        this.failed = failed;
    }

    public List<CheckInPastDaysResponse> getSuccess() {
        return success;
    }

    public List<CheckInPastDaysResponse> getFailed() {
        return failed;
    }
}
