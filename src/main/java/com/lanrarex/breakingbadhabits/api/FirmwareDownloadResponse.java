/*
 * Holds a firmware download's version, note and url strings, read by Gson from keys of the same
 * names and returned unchanged through getters.
 */
package com.lanrarex.breakingbadhabits.api;

/**
 * To provide Firmware Download
 */
public class FirmwareDownloadResponse {
    private String version;
    private String note;
    private String url;

    public FirmwareDownloadResponse(String version, String note, String url) {
        this.version = version;
        this.note = note;
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public String getNote() {
        return note;
    }

    public String getUrl() {
        return url;
    }
}
