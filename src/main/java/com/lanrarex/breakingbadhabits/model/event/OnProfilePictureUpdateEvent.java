/*
 * Holds no fields; an instance signals only through its class type.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class OnProfilePictureUpdateEvent {

    public OnProfilePictureUpdateEvent() {

    }
}
