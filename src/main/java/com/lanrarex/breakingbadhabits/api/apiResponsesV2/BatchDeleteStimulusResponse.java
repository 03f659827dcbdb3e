/*
 * Splits a batch delete into the Integer ids that succeeded and those that failed, both set by the
 * constructor and then only read.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class BatchDeleteStimulusResponse {
    private List<Integer> success;
    private List<Integer> failed;

    public BatchDeleteStimulusResponse(List<Integer> success, List<Integer> failed) {
        this.success = success;
        this.failed = failed;
    }

    public List<Integer> getSuccess() {
        return success;
    }

    public List<Integer> getFailed() {
        return failed;
    }
}
