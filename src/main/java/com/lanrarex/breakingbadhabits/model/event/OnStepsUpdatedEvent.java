/*
 * Carries one long count in a public mutable field.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class OnStepsUpdatedEvent {

    public long count;

    public OnStepsUpdatedEvent(long count) {
        this.count = count;
    }
}
