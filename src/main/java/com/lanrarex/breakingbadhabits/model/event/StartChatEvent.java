/*
 * Combines a ChatEventType tag with a ChatObject and a CoachObject; the single constructor takes
 * all three, so any that a tag does not use must still be supplied, for example as null.
 */
package com.lanrarex.breakingbadhabits.model.event;

import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChatObject;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachObject;

public class StartChatEvent {
    public ChatEventType chatEventType;
    public ChatObject chatObj;
    public CoachObject coachObject;

    public StartChatEvent(ChatEventType chatEventType, ChatObject chatObj,CoachObject coachObject) {
        this.chatEventType = chatEventType;
        this.chatObj = chatObj;
        this.coachObject = coachObject;
    }

    public CoachObject getCoachObject() {
        return coachObject;
    }

    public ChatEventType getChatEventType() {
        return chatEventType;
    }

    public ChatObject getChatObj() {
        return chatObj;
    }
    /**
     * Separate from StartUserChatEvent.ChatEventType, which has no ALL_CHATS, so values of the two
     * enums cannot be swapped.
     */
    public enum ChatEventType{
        START_CHAT,
        NEW_CHAT_HEAD,
        ALL_CHATS,
        REMOVE_ALL_CHATS
    }
}
