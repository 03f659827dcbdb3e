/*
 * Holds a name, about text, picture url, user id and conversation id, plus a ChatScreenType that
 * defaults to CURRENT_CHAT. It can come from JSON, where picture_url, user_id and conversation_id
 * are mapped by @SerializedName, or be built in code, as ChatObject.getCoachObj does with the
 * four-argument constructor.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.ui.view.ChatMessengerView;

public class CoachObject {
    private String name, about;
    @SerializedName("picture_url")
    private String pictureUrl;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("conversation_id")
    private int conversationId;
    public ChatMessengerView.ChatScreenType chatScreenType=ChatMessengerView.ChatScreenType.CURRENT_CHAT;

    public CoachObject() {
    }

    public CoachObject(String name) {
        this.name = name;
    }

    public CoachObject(String name, String pictureUrl,int userId,int conversationId) {
        this.name = name;
        this.pictureUrl = pictureUrl;
        this.userId=userId;
        this.conversationId=conversationId;
    }

    /**
     * Substitutes an empty string for a null name, so even new CoachObject(null) or the
     * no-argument constructor yields "".
     */
    public String getName() {
        if(name!=null)
            return name;
        else return "";
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Has no fallback, unlike getName and getPictureUrl, and may return null.
     */
    public String getAbout() {
        return about;
    }

    /**
     * Returns "" when pictureUrl is null, which is what the no-argument and one-argument
     * constructors leave it as.
     */
    public String getPictureUrl() {
        if(pictureUrl!=null)
            return pictureUrl;
        else return "";
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public void setChatScreenType(ChatMessengerView.ChatScreenType chatScreenType) {
        this.chatScreenType = chatScreenType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public ChatMessengerView.ChatScreenType getChatScreenType() {
        return chatScreenType;
    }

    public int getConversationId() {
        return conversationId;
    }
}
