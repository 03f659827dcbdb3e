/*
 * Holds a single model User, fixed at construction and read back through getUser.
 */
package com.lanrarex.breakingbadhabits.api;

import com.lanrarex.breakingbadhabits.model.User;

public class UserInfoCallback {

    private User user;

    public UserInfoCallback(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
