/*
 * Holds a list of error strings from the "errors" key, or null if that key is absent.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class ErrorsResponse {

    private List<String> errors;

    public List<String> getErrors() {
        return errors;
    }

}
