/*
 * Holds an int state and an isStopwatch flag, both package-private and read through getState and
 * isStopwatch.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class StopwatchTimerStateEvent {

    int state;
    boolean isStopwatch;

    public StopwatchTimerStateEvent(int state, boolean isStopwatch){
        this.state = state;
        this.isStopwatch = isStopwatch;
    }

    public int getState() {
        return state;
    }

    public boolean isStopwatch(){
        return isStopwatch;
    }
}
