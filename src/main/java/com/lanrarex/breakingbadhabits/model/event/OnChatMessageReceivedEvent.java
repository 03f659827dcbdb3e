/*
 * Wraps one ChatObject, exposed both as a public mutable field and through getChat, which return
 * the same reference.
 */
package com.lanrarex.breakingbadhabits.model.event;

import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChatObject;

public class OnChatMessageReceivedEvent {
    public ChatObject chat;

    public OnChatMessageReceivedEvent(ChatObject chat) {
        this.chat = chat;
    }

    public ChatObject getChat() {
        return chat;
    }
}
