/*
 * Holds the errors key as a list of strings. Gson cannot read a plain string into this list, and
 * PasswordError covers that single-string shape.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class PasswordErrorArray {

    private List<String> errors;

    public PasswordErrorArray(List<String> errors) {
        this.errors = errors;
    }

    public List<String> getErrors() {
        return errors;
    }
}
