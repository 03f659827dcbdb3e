package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

/**
 * The option picked as the answer to a habit question.
 */
public class AnswerParam {
    @SerializedName("option_id")
    private int optionId;

    public AnswerParam(int optionId) {
        this.optionId = optionId;
    }
}
