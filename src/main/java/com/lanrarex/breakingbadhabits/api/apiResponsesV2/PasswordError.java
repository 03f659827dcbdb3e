/*
 * Holds errors as one string, for JSON in which the errors key carries a single text value.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class PasswordError {

    private String errors;

    public PasswordError(String errors) {
        this.errors = errors;
    }

    public String getErrors() {
        return errors;
    }
}
