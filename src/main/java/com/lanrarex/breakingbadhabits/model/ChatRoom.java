package com.lanrarex.breakingbadhabits.model;

import java.util.List;

/**
 * A chat room document in Firestore: its id, the ids of its participants (queried with
 * array-contains), its members, and for groups a name.
 */
public class ChatRoom {
    public List<String> participantIds;
    public String id;
    public List<FirebaseChatUser> users;
    public boolean groupChat;
    public String name;

    public ChatRoom() {
    }

    public ChatRoom(List<String> participantIds, String id, List<FirebaseChatUser> users, boolean isGroupChat, String name) {
        this.participantIds = participantIds;
        this.id = id;
        this.users = users;
        this.groupChat = isGroupChat;
        this.name = name;
    }

    public List<FirebaseChatUser> getUsers() {
        return users;
    }

    public String getId() {
        return id;
    }

    public boolean isGroupChat() {
        return groupChat;
    }

    public String getName() {
        return name;
    }
}
