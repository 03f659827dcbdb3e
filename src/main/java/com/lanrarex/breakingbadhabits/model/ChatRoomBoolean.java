/*
 * Wraps a ChatRoom together with a first-callback flag. The room is fixed at construction, and
 * only the flag can change afterwards.
 */
package com.lanrarex.breakingbadhabits.model;

public class ChatRoomBoolean 
{
    private ChatRoom chatRoom;
    private boolean isFirstCallback;

    public ChatRoomBoolean(ChatRoom chatRoom, boolean isFirstCallback)
    {
        this.chatRoom = chatRoom;
        this.isFirstCallback = isFirstCallback;
    }

    public ChatRoom getChatRoom()
    {
        return chatRoom;
    }

    public boolean isFirstCallback()
    {
        return isFirstCallback;
    }

    /**
     * This is the only setter, and the wrapped ChatRoom cannot be replaced.
     */
    public void setFirstCallback(boolean isFirstCallback)
    {
        this.isFirstCallback = isFirstCallback;
    }
}
