// Stand-in for the ActionCable client (com.hosopy:actioncable-client-java, not served from Maven Central; a chat
// websocket service): subscribes to a channel and gives a proxy of the app's subscription interface whose @Perform
// methods send the Action Cable "message" command, the action and its @Data parameters as the JSON data, and whose
// onReceived callback is given the message of each frame the server sends for that subscription.
package com.hosopy.actioncable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hosopy.actioncable.annotation.Data;
import com.hosopy.actioncable.annotation.Perform;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Subscriptions {

    private final Consumer consumer;
    private final Map<String, Subscription.ReceivedCallback> received = new ConcurrentHashMap<>();

    Subscriptions(Consumer consumer) {
        this.consumer = consumer;
    }

    public <T extends Subscription> T create(Channel channel, Class<T> type) {
        final String identifier = channel.toIdentifier();
        consumer.send(command("subscribe", identifier, null));
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getName().equals("onReceived")) {
                    received.put(identifier, (Subscription.ReceivedCallback) args[0]);
                    return proxy;
                }
                Perform perform = method.getAnnotation(Perform.class);
                if (perform == null) {
                    return method.invoke(this, args);
                }
                JsonObject data = new JsonObject();
                data.addProperty("action", perform.value());
                Annotation[][] params = method.getParameterAnnotations();
                for (int i = 0; i < params.length; i++) {
                    for (Annotation a : params[i]) {
                        if (a instanceof Data) data.add(((Data) a).value(), new Gson().toJsonTree(args[i]));
                    }
                }
                consumer.send(command("message", identifier, data.toString()));
                return null;
            }
        }));
    }

    /** A frame from the server: its message goes to the subscription its identifier names. */
    void received(JsonObject frame) {
        Subscription.ReceivedCallback callback = frame.has("identifier") ? received.get(frame.get("identifier").getAsString()) : null;
        if (callback != null && frame.has("message")) callback.call(frame.get("message"));
    }

    private static String command(String command, String identifier, String data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("command", command);
        frame.addProperty("identifier", identifier);
        if (data != null) frame.addProperty("data", data);
        return frame.toString();
    }
}
