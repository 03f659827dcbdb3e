/*
 * Carries a single success flag, set once and read through isSuccess.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class OnNewSleepDataFetched {
    private boolean success;

    public OnNewSleepDataFetched(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
