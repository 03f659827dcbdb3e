// Stand-in for the ActionCable client (com.hosopy:actioncable-client-java, not served from Maven Central; a chat
// websocket service): a channel subscription. The app declares its channel actions on an interface extending it,
// which Subscriptions.create turns into commands; onReceived takes what the server broadcasts to the channel.
package com.hosopy.actioncable;

import com.google.gson.JsonElement;

public interface Subscription {

    Subscription onReceived(ReceivedCallback callback);

    interface ReceivedCallback {
        void call(JsonElement data);
    }
}
