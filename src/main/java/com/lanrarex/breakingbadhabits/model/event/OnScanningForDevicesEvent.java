package com.lanrarex.breakingbadhabits.model.event;

/**
 * Event used to push a notification that scanning for devices is or isn't in progress.
 */

public class OnScanningForDevicesEvent {

    /**
     * This field is private and has no setter, so the scanning state is fixed once the event is
     * built.
     */
    private boolean isScanning;

    public boolean isScanning() {
        return isScanning;
    }

    public OnScanningForDevicesEvent(boolean isScanning) {
        this.isScanning = isScanning;
    }
}
