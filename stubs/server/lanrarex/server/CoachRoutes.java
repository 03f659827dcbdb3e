/*
 * The coaching endpoints of the backend stand-in that Routes lacks (COACH area): deleting a coach
 * task, and the chat bot the DNA screen talks to (api/ApiFactoryMotionAI, pointed at this server).
 * The bot keeps each session's messages in memory and answers from the message: a greeting offers the
 * movements of data.json to train, "<movement>::Go!" starts that training, anything else is echoed.
 * The chat's Action Cable (the app's ActionCable stand-in POSTs each command frame to /cable with the user's
 * token, and reads the server's frames from a GET of /cable kept open): join streams the conversations to that
 * token; send_message keeps the message in its conversation as from that user, newest first with the authored
 * ones, the conversation's coach answers it, and both are broadcast to the tokens that joined.
 */
package lanrarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static lanrarex.server.BackendServer.arr;
import static lanrarex.server.BackendServer.now;
import static lanrarex.server.BackendServer.num;
import static lanrarex.server.BackendServer.o;
import static lanrarex.server.BackendServer.str;

final class CoachRoutes {

    private CoachRoutes() { }

    /** The app sends task times as "yyyy-MM-dd HH:mm:ss Z"; the server keeps and answers them in its own format. */
    static JsonObject isoTimes(JsonObject task) {
        for (String key : new String[]{"due_time", "completed_at"}) {
            long t = BackendServer.time(str(task, key));
            if (t != Long.MIN_VALUE) task.addProperty(key, BackendServer.iso(t));
        }
        return task;
    }

    /** An authored conversation with the messages users sent to it, newest first like its own. */
    static JsonObject conversation(BackendServer s, int id) {
        JsonObject c = s.content("conversations", id);
        JsonArray messages = new JsonArray();
        List<JsonObject> sent = s.all("chat_messages");
        for (int i = sent.size() - 1; i >= 0; i--) if (num(sent.get(i), "conversation_id") == id) messages.add(sent.get(i).deepCopy());
        messages.addAll(c.getAsJsonArray("messages"));
        c.add("messages", messages);
        return c;
    }

    static JsonArray conversations(BackendServer s) {
        JsonArray all = new JsonArray();
        for (JsonElement c : s.data.getAsJsonArray("conversations")) all.add(conversation(s, num(c.getAsJsonObject(), "id")));
        return all;
    }

    /** Keeps a message in its conversation as from this user, with the next id of the conversation's messages. */
    static JsonObject say(BackendServer s, int id, String body, JsonObject user) {
        int next = 1;
        for (JsonElement m : conversation(s, id).getAsJsonArray("messages")) next = Math.max(next, num(m.getAsJsonObject(), "id") + 1);
        JsonObject m = o("id", next, "conversation_id", id, "body", body, "created_at", now(), "user_id", num(user, "id"),
                "user", o("id", num(user, "id"), "name", str(user, "name"), "picture_url", str(user, "picture_url")));
        s.all("chat_messages").add(m);
        return m;
    }

    /** The cable's open streams and the ChatChannel identifier each token joined with, by token. */
    private static final class Cable {
        final Map<String, OutputStream> streams = new HashMap<>();
        final Map<String, String> joined = new HashMap<>();

        /** Writes a message as a frame, one line, to each joined stream; a closed one or an ended session's is dropped. */
        void broadcast(BackendServer s, JsonObject message) {
            for (Iterator<Map.Entry<String, String>> it = joined.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> e = it.next();
                OutputStream out = streams.get(e.getKey());
                try {
                    if (out == null || !s.tokens.containsKey(e.getKey())) throw new IOException("no stream");
                    out.write((o("identifier", e.getValue(), "message", o("message", message)) + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException x) {
                    it.remove();
                    streams.remove(e.getKey());
                    try { if (out != null) out.close(); } catch (IOException ignored) { }
                }
            }
        }
    }

    static void install(BackendServer s) {
        Cable cable = new Cable();
        s.stream("/cable", ex -> {
            String query = String.valueOf(ex.getRequestURI().getQuery()), token = query.replaceFirst(".*access_token=([^&]*).*", "$1");
            synchronized (s) {
                if (!s.tokens.containsKey(token)) {
                    ex.sendResponseHeaders(401, -1);
                    ex.close();
                    return;
                }
                ex.sendResponseHeaders(200, 0);
                cable.streams.put(token, ex.getResponseBody());
            }
        });
        s.on("POST /cable", r -> {
            JsonObject data = r.body.has("data") ? JsonParser.parseString(r.body.get("data").getAsString()).getAsJsonObject() : new JsonObject();
            if ("join".equals(str(data, "action"))) cable.joined.put(r.token, str(r.body, "identifier"));
            if ("send_message".equals(str(data, "action"))) {
                int id = num(data, "conversation_id");
                JsonObject sent = say(s, id, str(data, "body"), r.user);
                JsonObject coach = s.content("conversations", id).getAsJsonArray("participations").get(0).getAsJsonObject().getAsJsonObject("user");
                JsonObject reply = say(s, id, "You wrote: " + str(data, "body") + " Let's work on it together.", coach);
                cable.broadcast(s, sent);
                cable.broadcast(s, reply);
            }
            return new JsonObject();
        });
        s.on("DELETE /api/v2/tasks/tasks/{task_id}", r -> { s.all("tasks").remove(s.get(r, "tasks", r.id("task_id"))); return new JsonObject(); });

        // the app sends the session as "<user>-<hash>" and reads it back as "<bot>_api_<user>-<hash>"
        s.open("GET /messageBot", r -> {
            String session = r.q("bot") + "_api_" + r.q("session"), msg = String.valueOf(r.q("msg"));
            JsonArray replies = new JsonArray();
            String answer;
            if (msg.endsWith("::Go!")) {
                answer = "Recording " + msg.substring(0, msg.length() - 5) + ". Do the movement now.";
            } else if (msg.toLowerCase().startsWith("hi")) {
                answer = "Hello! Which movement shall we train?";
                for (JsonElement m : s.data.getAsJsonArray("movements"))
                    replies.add(o("_id", str(m.getAsJsonObject(), "id"), "title", str(m.getAsJsonObject(), "name") + "::Go!", "content_type", "text"));
            } else {
                answer = "You said: " + msg;
            }
            s.all("bot_messages").add(o("session", session, "from_type", "user", "text", msg));
            s.all("bot_messages").add(o("session", session, "from_type", "bot", "text", answer, "quickReplies", replies));
            return o("botResponse", answer, "quickReplies", replies, "inReplyTo", msg);
        });
        s.open("GET /getConversations", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : s.all("bot_messages")) if (m.get("session").getAsString().equals(r.q("session"))) mine.add(0, m); // newest first
            int skip = Integer.parseInt(r.q("skip")), limit = Integer.parseInt(r.q("limit"));
            List<JsonObject> page = mine.subList(Math.min(skip, mine.size()), Math.min(skip + limit, mine.size()));
            return o("code", 200, "messages", arr(page), "messageCount", String.valueOf(mine.size()));
        });
    }
}
