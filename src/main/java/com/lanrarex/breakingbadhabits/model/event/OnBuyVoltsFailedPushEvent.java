package com.lanrarex.breakingbadhabits.model.event;

/**
 * event used to push a failed payment notifications to interested widgets for buying volts
 */

public class OnBuyVoltsFailedPushEvent {

    private String message;

    /**
     * message is kept exactly as given, so getMessage may return null or an empty string.
     */
    public OnBuyVoltsFailedPushEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
