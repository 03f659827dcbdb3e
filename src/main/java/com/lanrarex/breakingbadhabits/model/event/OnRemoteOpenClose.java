/*
 * Carries one public boolean, isClose, set by the constructor.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class OnRemoteOpenClose {

    public boolean isClose;

    public OnRemoteOpenClose(boolean isClose) {
        this.isClose = isClose;
    }
}
