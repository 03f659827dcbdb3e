/*
 * Carries a stimulus strength, a count, a stimulus type string and a notification flag in public
 * mutable fields with no getters.
 */
package com.lanrarex.breakingbadhabits.model;

public class OnStimulusStatusRead {
    public int strength, count;
    public String stimulusType;
    public boolean isNotification;

    public OnStimulusStatusRead(int strength, int count, String stimulusType, boolean isNotification) {
        this.count = count;
        this.strength = strength;
        this.stimulusType = stimulusType;
        this.isNotification = isNotification;
    }
}
