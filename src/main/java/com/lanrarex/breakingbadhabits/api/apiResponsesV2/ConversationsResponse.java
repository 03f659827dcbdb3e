/*
 * A conversation with an id, a name, a last-update string, participants and chat messages. After
 * construction, only the message list can be replaced.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConversationsResponse {
    private int id;
    private String name;
    @SerializedName("updated_at")
    private String updatedAt;
    private List<Participation> participations;
    private List<ChatObject> messages;

    /**
     * Builds a conversation locally. updatedAt and participations stay null here, so callers of
     * their getters must handle null.
     */
    public ConversationsResponse(int id, String name, List<ChatObject> messages) {
        this.id = id;
        this.messages = messages;
        this.name= name;

    }
    public ConversationsResponse(){}


    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getId() {
        return id;
    }

    public List<ChatObject> getMessages() {
        return messages;
    }

    /**
     * Substitutes an empty string for a null name, so this getter never returns null.
     */
    public String getName() {
        if (name != null)
            return  name;
        else return "";
    }

    public List<Participation> getParticipations() {
        return participations;
    }



    public void setMessages(List<ChatObject> messages) {
        this.messages = messages;
    }
}
