/*
 * Holds one access_token string, with a no-argument constructor and a getter but no setter.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class AccessTokenResponseFb {
    private String access_token;

    public AccessTokenResponseFb() {

    }
    public String getAccess_token() {
        return access_token;
    }
}
