/*
 * Holds one message string, sent under the key "message", with a matching getter.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class UpdateHabitCommitmentParam {
    private String message;

    public UpdateHabitCommitmentParam(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
