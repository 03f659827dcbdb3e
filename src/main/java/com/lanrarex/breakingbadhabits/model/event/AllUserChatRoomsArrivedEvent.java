/*
 * Wraps a list of ChatRoom objects; the constructor stores the given reference and getRooms
 * returns that same reference.
 */
package com.lanrarex.breakingbadhabits.model.event;

import com.lanrarex.breakingbadhabits.model.ChatRoom;

import java.util.List;

public class AllUserChatRoomsArrivedEvent {
    List<ChatRoom> rooms;
    public AllUserChatRoomsArrivedEvent(List<ChatRoom> rooms) {
        this.rooms = rooms;
    }

    public List<ChatRoom> getRooms() {
        return rooms;
    }
}
