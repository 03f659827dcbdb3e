/*
 * Carries a volts amount and a message, both final and fixed at construction.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class OnVoltsEarnedEvent {

    public final int voltsEarned;
    public final String message;

    public OnVoltsEarnedEvent(int voltsEarned, String message) {
        this.voltsEarned = voltsEarned;
        this.message = message;
    }
}
