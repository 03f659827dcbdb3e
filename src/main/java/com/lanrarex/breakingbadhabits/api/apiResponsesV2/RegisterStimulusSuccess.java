/*
 * Models one stimulus record with its lifecycle timestamps (created_at, pushed_at, sent_at,
 * failed_at, updated_at) kept as raw strings. It also carries integer ids for sender, recipient
 * and value, plus free-text fields such as message, pattern, reason, repeat and via. Snake_case
 * keys map onto camelCase fields through @SerializedName.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class RegisterStimulusSuccess {

    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("failed_at")
    private String failedAt;
    @SerializedName("failure_message")
    private String failureMessage;
    private int id;
    private String message;
    private String pattern;
    @SerializedName("pushed_at")
    private String pushedAt;
    private String reason;
    private String repeat;
    @SerializedName("sent_at")
    private String sentAt;
    /**
     * The key sent_by_app maps onto sendByApp, which is read through getSendByApp. Renaming the
     * field leaves the key unchanged.
     */
    @SerializedName("sent_by_app")
    private int sendByApp;
    @SerializedName("sent_by")
    private int sentBy;
    @SerializedName("sent_to")
    private int sentTo;
    @SerializedName("updated_at")
    private String updatedAt;
    private int value;
    private String via;

    /**
     * The order of the arguments does not follow the fields. It is the five ints (id, sendByApp,
     * sentTo, value, sentBy), then the strings createdAt, failedAt, failureMessage, message,
     * pattern, pushedAt, reason, sentAt, via, updatedAt, repeat. Swapping two same-typed arguments
     * compiles silently.
     */
    public RegisterStimulusSuccess(int id, int sendByApp, int sentTo, int value, int sentBy, String createdAt, String failedAt,
                                   String failureMessage, String message, String pattern, String pushedAt,
     String reason, String sentAt, String via, String updatedAt, String repeat) {
        this.createdAt = createdAt;
        this.failedAt = failedAt;
        this.failureMessage = failureMessage;
        this.id = id;
        this.message = message;
        this.pattern = pattern;
        this.pushedAt = pushedAt;

        this.repeat = repeat;
        this.sentTo = sentTo;
        this.sentBy = sentBy;


        this.updatedAt = updatedAt;
        this.value = value;
        this.pattern = pattern;
        this.reason = reason;
        this.sentAt = sentAt;
        this.sendByApp = sendByApp;
        this.via = via;

    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public int getSendByApp() {
        return sendByApp;
    }

    public int getSentBy() {
        return sentBy;
    }

    public int getSentTo() {
        return sentTo;
    }

    public int getValue() {
        return value;
    }

    public String getFailedAt() {
        return failedAt;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public String getPattern() {
        return pattern;
    }

    public String getPushedAt() {
        return pushedAt;
    }

    public String getReason() {
        return reason;
    }

    public String getSentAt() {
        return sentAt;
    }

    public String getVia() {
        return via;
    }

    /**
     * The only setter, so failureMessage can be replaced after the record has been built or
     * mapped.
     */
    public void setFailureMessage(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    public String getRepeat() {
        return repeat;
    }
}
