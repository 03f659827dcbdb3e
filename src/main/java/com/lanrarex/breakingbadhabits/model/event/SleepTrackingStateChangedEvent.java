/*
 * Carries one final boolean giving the sleep tracking on or off state.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class SleepTrackingStateChangedEvent {

    public final boolean sleepTrackingOn;

    public SleepTrackingStateChangedEvent(boolean sleepTrackingOn) {
        this.sleepTrackingOn = sleepTrackingOn;
    }
}
