/*
 * Pairs a ChatResponse with a CoachObject in public mutable fields; the constructor stores both,
 * and getChat and getCoachObject return the same references.
 */
package com.lanrarex.breakingbadhabits.model.event;

import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChatResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachObject;

public class SendChatMessageEvent {

    public ChatResponse chat;
    public CoachObject coachObject;

    public SendChatMessageEvent(ChatResponse chat, CoachObject coachObject) {
        this.chat = chat;
        this.coachObject = coachObject;
    }

    public CoachObject getCoachObject() {
        return coachObject;
    }

    public ChatResponse getChat() {
        return chat;
    }
}
