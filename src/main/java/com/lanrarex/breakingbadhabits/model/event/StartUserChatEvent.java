/*
 * Tags a chat action with a ChatEventType and carries a ChatRoom plus either a PeldavikComment or
 * an opponent user id, depending on which constructor built it.
 */
package com.lanrarex.breakingbadhabits.model.event;

import com.lanrarex.breakingbadhabits.model.ChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

public class StartUserChatEvent {
    public ChatEventType chatEventType;
    public PeldavikComment chatObj;
    public ChatRoom roomObject;
    /**
     * Package-private and set only by the second constructor, so it stays null when the
     * comment-based constructor is used.
     */
    String opponentUserId;

    public StartUserChatEvent(ChatEventType chatEventType, PeldavikComment chatObj, ChatRoom roomObject) {
        this.chatEventType = chatEventType;
        this.chatObj = chatObj;
        this.roomObject = roomObject;
    }

    /**
     * Leaves chatObj null and pairs the room with an opponent id instead.
     */
    public StartUserChatEvent(ChatEventType chatEventType, ChatRoom roomObject,String opponentUserId) {
        this.chatEventType = chatEventType;
        this.roomObject = roomObject;
        this.opponentUserId = opponentUserId;
    }

    public String getOpponentUserId() {
        return opponentUserId;
    }

    /**
     * Returns the ChatRoom held in roomObject.
     */
    public ChatRoom getCoachObject() {
        return roomObject;
    }

    public ChatEventType getChatEventType() {
        return chatEventType;
    }

    public PeldavikComment getChatObj() {
        return chatObj;
    }
    /**
     * Has no ALL_CHATS case, unlike the enum in StartChatEvent.
     */
    public enum ChatEventType{
        START_CHAT,
        NEW_CHAT_HEAD,
        REMOVE_ALL_CHATS
    }
}
