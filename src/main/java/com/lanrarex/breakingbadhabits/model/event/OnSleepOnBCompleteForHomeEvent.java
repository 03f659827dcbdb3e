/*
 * Has no state, so every instance is interchangeable with another.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class OnSleepOnBCompleteForHomeEvent {
    public OnSleepOnBCompleteForHomeEvent() {
    }
}
