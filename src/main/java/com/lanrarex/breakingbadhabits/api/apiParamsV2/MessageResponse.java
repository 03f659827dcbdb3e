/*
 * Response wrapper exposing one message string; no code in this class sets it.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class MessageResponse  {

    private String message;

    public String getMessage() {
        return message;
    }

}
