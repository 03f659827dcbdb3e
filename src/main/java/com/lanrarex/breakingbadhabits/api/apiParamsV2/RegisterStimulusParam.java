/*
 * Request body for one stimulus: an integer value, an app string, and a send time string that
 * serializes under the key "sent_at".
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class RegisterStimulusParam {
    private int value;
    @SerializedName("sent_at")
    private String sentAt;
    private String app;


    public RegisterStimulusParam(int value, String sentAt, String app) {

        this.app = app;
        this.sentAt = sentAt;
        this.value = value;
    }
}
