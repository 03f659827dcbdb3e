/*
 * Wraps a single ChatObject read from the message key.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class ChatReceivedObject {
    private ChatObject message;

    public ChatObject getMessage() {
        return message;
    }
}
