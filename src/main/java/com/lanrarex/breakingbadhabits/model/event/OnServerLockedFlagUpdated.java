/*
 * Carries no data; only the class itself distinguishes this event.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class OnServerLockedFlagUpdated {

    public OnServerLockedFlagUpdated() {

    }
}
