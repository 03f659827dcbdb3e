/*
 * Holds a chat row built in code: a user name, a drawable int, an optional message and a
 * ChatScreenType that defaults to CURRENT_CHAT. Four constructors each fill a different subset of
 * these fields, and any field left out keeps its default.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.lanrarex.breakingbadhabits.ui.view.ChatMessengerView;

public class ChatResponse {
    public String userName, message;
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    public int drawable;
    public ChatMessengerView.ChatScreenType chatScreenType=ChatMessengerView.ChatScreenType.CURRENT_CHAT;

    public ChatResponse() { }

    public ChatResponse(String userName, int drawable, String message) {
        this.userName = userName;
        this.drawable = drawable;
        this.message=message;
    }

    /**
     * Only this constructor sets chatScreenType; the other three leave it at CURRENT_CHAT.
     */
    public ChatResponse(String userName, int drawable, ChatMessengerView.ChatScreenType chatScreenType) {
        this.userName = userName;
        this.drawable = drawable;
        this.chatScreenType=chatScreenType;
    }

    /**
     * Leaves message null until setMessage is called.
     */
    public ChatResponse(String userName, int drawable) {
        this.userName = userName;
        this.drawable = drawable;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setChatScreenType(ChatMessengerView.ChatScreenType chatScreenType) {
        this.chatScreenType = chatScreenType;
    }

    public ChatMessengerView.ChatScreenType getChatScreenType() {
        return chatScreenType;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getUserName() {
        return userName;
    }
}
