package com.lanrarex.breakingbadhabits.model;

/**
 * A member of a chat room, stored in Firestore inside the room's "users".
 */
public class FirebaseChatUser {
    public String name;
    public String pictureUrl;
    public int id;

    public FirebaseChatUser() {
    }

    public FirebaseChatUser(String name, String pictureUrl, int id) {
        this.name = name;
        this.pictureUrl = pictureUrl;
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
