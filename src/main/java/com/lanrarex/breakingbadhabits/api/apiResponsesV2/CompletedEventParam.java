/*
 * Carries one completion time, sent under the JSON key completed_at. The string is sent as given,
 * with no format check here.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

/**
 * The "completion" part of CompleteRoutineParam.
 */
public class CompletedEventParam {
    @SerializedName("completed_at")
    private String completedAt;

    public void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }
}
