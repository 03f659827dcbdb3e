/*
 * Holds one error message string, read from a message key or passed to the constructor.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class NotesError {

    private String message;

    public NotesError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
