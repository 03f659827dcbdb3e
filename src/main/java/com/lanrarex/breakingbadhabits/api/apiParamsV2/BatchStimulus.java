/*
 * One stimulus record with its source app, type, integer value and send time under sent_at.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class BatchStimulus {

    private String app;
    @SerializedName("sent_at")
    private String sentAt;
    private int value;
    private String type;

    /**
     * Arguments run value, sentAt, app, type, which differs from the field order.
     */
    public BatchStimulus(int value, String sentAt, String app, String type) {
        this.app = app;
        this.sentAt = sentAt;
        this.value = value;
        this.type = type;
    }

}
