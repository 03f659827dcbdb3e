/*
 * Request body for bulk stimulus deletion: the access token under access_token and a stimuli
 * object whose ids list names the records; getters return both parts.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class BatchDeleteStimulusParam {

    @SerializedName("access_token")
    private String accessToken;
    private BatchDeleteStimuli stimuli;

    public BatchDeleteStimulusParam(String accessToken, BatchDeleteStimuli stimuli) {
        this.accessToken = accessToken;
        this.stimuli = stimuli;
    }


    public String getAccessToken() {
        return accessToken;
    }

    public BatchDeleteStimuli getStimuli() {
        return stimuli;
    }
}
