package com.lanrarex.breakingbadhabits.model.event;

/**
 * event for change tab to feed module
 * */
public class ChangeTabToFeedEvent {
    /**
     * Carries no data; the event type alone is the signal to receivers.
     */
    public ChangeTabToFeedEvent() {
    }
}
