/*
 * Holds a single boolean show value given to the constructor.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class ShowHideProgressOverlayEvent {

    public boolean show;

    public ShowHideProgressOverlayEvent(boolean show) {
        this.show = show;
    }

}
