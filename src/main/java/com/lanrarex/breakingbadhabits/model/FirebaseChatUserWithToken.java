package com.lanrarex.breakingbadhabits.model;

import java.util.List;

/**
 * A chat user's Firestore document: the member data, the push tokens of their devices, and the
 * lower-cased email that user search looks up.
 */
public class FirebaseChatUserWithToken extends FirebaseChatUser {
    public List<String> tokens;
    public String email;

    public FirebaseChatUserWithToken() {
    }

    public FirebaseChatUserWithToken(String name, String pictureUrl, int id, List<String> tokens, String email) {
        super(name, pictureUrl, id);
        this.tokens = tokens;
        this.email = email;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public List<String> getTokens() {
        return tokens;
    }
}
