// Stand-in for the ActionCable client (com.hosopy:actioncable-client-java, not served from Maven Central; a chat
// websocket service): the connection to a backend's cable. A websocket server is too heavy for the backend
// stand-in, so each Action Cable command frame is sent as an HTTP POST of its JSON to the cable URI, in order, off
// the main thread. The URI carries what the caller put in it (e.g. the access token as a query parameter).
package com.hosopy.actioncable;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Consumer {

    private final URI uri;
    private final Subscriptions subscriptions = new Subscriptions(this);
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    Consumer(URI uri) {
        this.uri = uri;
    }

    public Subscriptions getSubscriptions() {
        return subscriptions;
    }

    /** Sends one command frame; a failed send is dropped, as a frame on a closed socket would be. */
    void send(final String frame) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(frame.getBytes(StandardCharsets.UTF_8));
                    }
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception ignored) {
                }
            }
        });
    }
}
