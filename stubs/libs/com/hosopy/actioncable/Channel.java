// Stand-in for the ActionCable client (com.hosopy:actioncable-client-java, not served from Maven Central; a chat
// websocket service): a server channel by name; its identifier is the JSON Action Cable commands carry.
package com.hosopy.actioncable;

import com.google.gson.JsonObject;

public class Channel {

    private final String channel;

    public Channel(String channel) {
        this.channel = channel;
    }

    String toIdentifier() {
        JsonObject identifier = new JsonObject();
        identifier.addProperty("channel", channel);
        return identifier.toString();
    }
}
