/*
 * Keeps the last connection state in a static field and posts it on the default EventBus as a
 * ConnectionStateChangedEvent. notify posts only when the state changes. repeat posts the current
 * value again unconditionally.
 */
package com.lanrarex.breakingbadhabits.manager;

import com.lanrarex.breakingbadhabits.model.event.ConnectionStateChangedEvent;

import org.greenrobot.eventbus.EventBus;

public class ConnectionStateNotifier {

    /**
     * Starts at -1, so the first notify with any other value posts.
     */
    public static int currentState = -1;

    public static void notify(int state) {

        if(currentState == state) {
            return;
        }

        ConnectionStateNotifier.currentState = state;
        repeat();
    }

    public static boolean is(int state) {
        return currentState == state;
    }

    public static void repeat() {
        EventBus.getDefault().post(new ConnectionStateChangedEvent(currentState));
    }
}
