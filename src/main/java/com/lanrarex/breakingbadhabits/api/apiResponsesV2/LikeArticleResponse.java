/*
 * Carries a success flag, message text and a Volts value. Only message has a setter, so it can be
 * replaced after construction or deserialization.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class LikeArticleResponse {

    private String message;
    private boolean success;
    private Volts volts;

    /**
     * Takes success first, unlike the field order, which starts with message.
     */
    public LikeArticleResponse(boolean success, String message, Volts volts) {
        this.message = message;
        this.success = success;
        this.volts = volts;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Volts getVolts() {
        return volts;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
