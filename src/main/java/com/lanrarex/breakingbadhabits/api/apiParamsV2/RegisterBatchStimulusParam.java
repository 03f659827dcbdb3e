/*
 * Wraps a list of BatchStimulus entries under the key "stimulus". The list reference is stored as
 * given, so later changes to it show up here.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import java.util.List;

public class RegisterBatchStimulusParam {

    private List<BatchStimulus> stimulus;

    public RegisterBatchStimulusParam(List<BatchStimulus> stimulus) {
        this.stimulus = stimulus;
    }

    public List<BatchStimulus> getStimulus() {
        return stimulus;
    }
}
