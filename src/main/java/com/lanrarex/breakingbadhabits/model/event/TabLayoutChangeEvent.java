/*
 * Carries one public boolean, shouldShow, declared after its constructor.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class TabLayoutChangeEvent {

    public TabLayoutChangeEvent(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    public boolean shouldShow;
}
