/*
 * Bundles a challenge id, volts amount, won flag and message in public mutable fields.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class OnCommitWonLossResultEvent {

    public boolean hasWon;
    public int challengeId;
    public int volts;
    public String message;

    /**
     * Argument order is id, volts, flag, message, unlike the field order.
     */
    public OnCommitWonLossResultEvent(int challengeId, int volts, boolean hasWon, String message) {
        this.challengeId = challengeId;
        this.hasWon = hasWon;
        this.message = message;
        this.volts = volts;
    }

}
