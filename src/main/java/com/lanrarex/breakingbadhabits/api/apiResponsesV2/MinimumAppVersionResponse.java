package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class MinimumAppVersionResponse {

    /**
     * The versions sit under a "lanrarex" key in the JSON. This is null when that key is absent.
     */
    private MinimumAppVersion lanrarex;

    public MinimumAppVersion getLanrarex() {
        return lanrarex;
    }
}
