/*
 * Represents one chat message: id, conversation id, body, creation time and the sending VoltsUser,
 * plus a ChatScreenType that starts as CURRENT_CHAT. It can be filled from JSON or built with the
 * five-argument constructor, and getCoachObj turns its sender into a CoachObject tied to the same
 * conversation.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.model.VoltsUser;
import com.lanrarex.breakingbadhabits.ui.view.ChatMessengerView;

public class ChatObject {
    private int id;
    @SerializedName("conversation_id")
    private int conversationId;
    private String body;
    @SerializedName("created_at")
    private String createdAt;
    private VoltsUser user;
    /**
     * Set by this field initializer, so both constructors leave it at CURRENT_CHAT until
     * setChatScreenType changes it.
     */
    public ChatMessengerView.ChatScreenType chatScreenType=ChatMessengerView.ChatScreenType.CURRENT_CHAT;

    public ChatObject() { }
    public ChatObject(int id, String createdAt, VoltsUser user,int conversationId,String body) {
        this.body=body;
        this.conversationId=conversationId;
        this.createdAt=createdAt;
        this.id=id;
        this.user=user;
    }

    public void setUser(VoltsUser user) {
        this.user = user;
    }

    public ChatMessengerView.ChatScreenType getChatScreenType() {
        return chatScreenType;
    }

    public void setChatScreenType(ChatMessengerView.ChatScreenType chatScreenType) {
        this.chatScreenType = chatScreenType;
    }

    public int getId() {
        return id;
    }

    public int getConversationId() {
        return conversationId;
    }

    public String getBody() {
        return body;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public VoltsUser getUser() {
        return user;
    }

    /**
     * Builds a new CoachObject on each call from the user's name, picture url and id together with
     * this message's conversationId. It returns null when no user is set, so callers must check
     * the result.
     */
    public CoachObject getCoachObj() {
        if(user!=null)
            return new CoachObject(user.getName(),user.getPictureUrl(),user.getId(),conversationId);
        else
            return null;
    }

}
