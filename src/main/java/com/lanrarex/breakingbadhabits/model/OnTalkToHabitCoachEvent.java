/*
 * Carries no data, so only the type of an instance means anything.
 */
package com.lanrarex.breakingbadhabits.model;

public class OnTalkToHabitCoachEvent {
    // constructors
    public OnTalkToHabitCoachEvent() {
    }
}
