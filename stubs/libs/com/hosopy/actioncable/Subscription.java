// Stand-in for the ActionCable client (com.hosopy:actioncable-client-java, not served from Maven Central; a chat
// websocket service): a channel subscription. The app only declares its channel actions on it.
package com.hosopy.actioncable;

public interface Subscription {
}
