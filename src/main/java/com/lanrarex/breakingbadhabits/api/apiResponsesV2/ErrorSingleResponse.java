/*
 * Holds a single error message string read from the "error" key.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class ErrorSingleResponse {

    private String error;

    public String getError() {
        return error;
    }
}
