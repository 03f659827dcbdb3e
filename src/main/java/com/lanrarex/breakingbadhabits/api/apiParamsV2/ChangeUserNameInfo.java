/*
 * User object carrying only the new username for a rename request.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class ChangeUserNameInfo {

    private String username;

    public ChangeUserNameInfo(String username) {
        this.username = username;
    }
}
