/*
 * Holds a single status flag, set at construction and read through getStatus.
 */
package com.lanrarex.breakingbadhabits.api;

public class UserInfoResult {

    private boolean status;

    public UserInfoResult(boolean status) {

        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }
}
