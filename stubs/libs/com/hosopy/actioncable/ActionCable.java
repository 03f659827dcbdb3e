// Stand-in for the ActionCable client (com.hosopy:actioncable-client-java, not served from Maven Central; a chat
// websocket service): makes the consumer of a backend's cable. Commands go as HTTP POSTs (see Consumer).
package com.hosopy.actioncable;

import java.net.URI;

public class ActionCable {

    public static Consumer createConsumer(URI uri) {
        return new Consumer(uri);
    }
}
