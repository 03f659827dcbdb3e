// Stand-in for the chat SDK's comment model (com.peldavik.sdk.chat.core; no Maven artifact under this renamed package;
// a chat service): one chat message. The app only passes it around.
package com.peldavik.sdk.chat.core.data.model;

public class PeldavikComment {
}
