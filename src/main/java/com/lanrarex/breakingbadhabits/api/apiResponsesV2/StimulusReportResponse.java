/*
 * Models one stimulus report entry: an id, a type, a sent_at timestamp string, a value, a deleted
 * flag, and sent_by_app mapped onto sentByApp.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class StimulusReportResponse {

    private int id;
    @SerializedName("sent_at")
    private String sentAt;

    private String type;

    private boolean deleted;

    private int value;

    @SerializedName("sent_by_app")
    private int sentByApp;

    /**
     * Arguments go in the order id, type, sentAt, sentByApp, deleted, value, which differs from
     * the order of the fields.
     */
    public StimulusReportResponse(int id, String type, String sentAt, int sentByApp, boolean deleted, int value){

        this.sentByApp = sentByApp;
        this.id = id;
        this.sentAt = sentAt;
        this.type = type;
        this.deleted = deleted;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public int getSentByApp() {
        return sentByApp;
    }

    public int getId() {
        return id;
    }

    public String getSentAt() {
        return sentAt;
    }

    public String getType() {
        return type;
    }
}
