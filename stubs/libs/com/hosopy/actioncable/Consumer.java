// Stand-in for the ActionCable client (com.hosopy:actioncable-client-java, not served from Maven Central; a chat
// websocket service): the connection to a backend's cable. A websocket server is too heavy for the backend
// stand-in, so each Action Cable command frame is sent as an HTTP POST of its JSON to the cable URI, in order, off
// the main thread, and the server's frames come back on a GET of the same URI that the server keeps open, one JSON
// frame a line; it is opened before the first command. The URI carries what the caller put in it (e.g. the access
// token as a query parameter).
package com.hosopy.actioncable;

import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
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
    private volatile HttpURLConnection stream;

    Consumer(URI uri) {
        this.uri = uri;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        });
    }

    public Subscriptions getSubscriptions() {
        return subscriptions;
    }

    /** Opens the server's stream of frames and hands each to its subscription on a thread of its own, until it closes. */
    private void receive() {
        try {
            HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection();
            stream = c;
            final BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (String line; (line = in.readLine()) != null; ) {
                            subscriptions.received(JsonParser.parseString(line).getAsJsonObject());
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            reader.setDaemon(true);
            reader.start();
        } catch (Exception ignored) {
        }
    }

    /** Closes the server's stream of frames; no more commands are sent. */
    public void disconnect() {
        sender.shutdownNow();
        HttpURLConnection c = stream;
        if (c != null) {
            c.disconnect();
        }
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
