// Stand-in for the chat SDK's account model (com.peldavik.sdk.chat.core; no Maven artifact under this renamed package;
// a chat service): the signed-in chat user.
package com.peldavik.sdk.chat.core.data.model;

public class PeldavikAccount {

    private final String userId;
    private final String username;
    private final String avatarUrl;

    public PeldavikAccount(String userId, String username, String avatarUrl) {
        this.userId = userId;
        this.username = username;
        this.avatarUrl = avatarUrl;
    }
}
