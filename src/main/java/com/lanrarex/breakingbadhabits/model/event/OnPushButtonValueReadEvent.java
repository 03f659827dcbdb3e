/*
 * Carries one public int type value given at construction.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class OnPushButtonValueReadEvent {

    public int type;

    public OnPushButtonValueReadEvent(int type) {
        this.type = type;
    }

}
