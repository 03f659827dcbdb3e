/*
 * Holds nothing; instances differ from other events only by type.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class ShowFitnessWidgetEvent {

    public ShowFitnessWidgetEvent() {

    }
}
