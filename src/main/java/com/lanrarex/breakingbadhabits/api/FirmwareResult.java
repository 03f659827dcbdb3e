/*
 * Holds firmware version, url and note, plus a test flag that the constructor never sets, so it
 * stays false unless Gson fills it from a test key.
 */
package com.lanrarex.breakingbadhabits.api;

/**
 * Firmware Result to get info about version, url, note and test
 */

public class FirmwareResult {
    private boolean test;
    private String version;
    private String url;
    private String note;

    public FirmwareResult(String version, String url, String note) {
        this.version = version;
        this.url = url;
        this.note = note;
    }

    public boolean getTest(){
        return  test;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getNote() {
        return note;
    }
}
