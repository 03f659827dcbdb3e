/*
 * Request body holding only an email string, which Gson sends under the key email.
 */
package com.lanrarex.breakingbadhabits.api;

/**
 * Reset User's password
 */
public class ForgetPasswordParam {
    private String email;

    public ForgetPasswordParam(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
