/*
 * Reports two booleans, whether data was present and whether the read succeeded; only the success
 * flag can change after construction, through setSuccessful.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class OnEnergyLogReadEvent {

    private boolean haveData;
    private boolean successful;

    public OnEnergyLogReadEvent(boolean haveData, boolean successful) {
        this.haveData = haveData;
        this.successful = successful;
    }

    public boolean isHaveData() {
        return haveData;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
