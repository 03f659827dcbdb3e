/*
 * Has no fields or logic; its class type is the whole message.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class OnHabitOnBCompleteEvent {
    public OnHabitOnBCompleteEvent() {
    }
}
