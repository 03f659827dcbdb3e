/*
 * Carries no payload; the class type alone conveys the signal.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class OnButtonPressStimulus {

    public OnButtonPressStimulus() {
    }
}
