// Stand-in for the ActionCable client (com.hosopy:actioncable-client-java, not served from Maven Central; a chat
// websocket service): a channel subscription. The app declares its channel actions on an interface extending it,
// which Subscriptions.create turns into commands.
package com.hosopy.actioncable;

public interface Subscription {
}
