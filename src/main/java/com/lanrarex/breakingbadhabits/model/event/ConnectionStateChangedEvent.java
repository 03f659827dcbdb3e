/*
 * Carries one final int state code, fixed at construction.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class ConnectionStateChangedEvent {

    public final int state;

    public ConnectionStateChangedEvent(int state) {

        this.state = state;
    }
}
