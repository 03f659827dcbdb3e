/*
 * Carries an integer code, a list of DnaMessage items and a message count held as a String rather
 * than a number. Only the count can be set afterward.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class DnaMessagesResponse {

    private int code;
    private List<DnaMessage> messages;
    private String messageCount;

    public DnaMessagesResponse() {
    }

    public int getCode() {
        return code;
    }

    public List<DnaMessage> getMessages() {
        return messages;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public void setMessageCount( String messageCount ) {
        this.messageCount = messageCount;
    }
}
