/*
 * Holds the profile's anonymous flag, read back through getIsAnonymous. As a primitive it is false
 * unless set.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class ProfileVisibilityResponse {

    private boolean anonymous;

    public ProfileVisibilityResponse(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean getIsAnonymous() {
        return anonymous;
    }
}
