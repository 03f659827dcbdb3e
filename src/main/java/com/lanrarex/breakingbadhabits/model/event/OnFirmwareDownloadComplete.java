/*
 * Carries one public boolean success flag set at construction.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class OnFirmwareDownloadComplete {
    public boolean isSuccess;

    public OnFirmwareDownloadComplete(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
