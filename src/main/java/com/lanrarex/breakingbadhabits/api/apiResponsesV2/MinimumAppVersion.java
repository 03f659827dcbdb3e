/*
 * Holds minimum version strings for ios and android as public fields with getters, filled by Gson.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class MinimumAppVersion {

    public String ios;
    public String android;

    public String getAndroid() {
        return android;
    }

    public String getIos() {
        return ios;
    }
}
