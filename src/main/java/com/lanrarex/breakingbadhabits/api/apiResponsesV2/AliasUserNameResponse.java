/*
 * Holds one username, set only through the constructor and exposed by a getter.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class AliasUserNameResponse {
    private String username;

    public AliasUserNameResponse(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
