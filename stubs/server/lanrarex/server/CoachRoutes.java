/*
 * The coaching endpoints of the backend stand-in that Routes lacks (COACH area): deleting a coach
 * task, and the chat bot the DNA screen talks to (api/ApiFactoryMotionAI, pointed at this server).
 * The bot keeps each session's messages in memory and answers from the message: a greeting offers the
 * movements of data.json to train, "<movement>::Go!" starts that training, anything else is echoed.
 * The chat's Action Cable (the app's ActionCable stand-in POSTs each command frame to /cable with the user's
 * token): send_message keeps the message in its conversation as from that user, newest first with the authored ones.
 */
package lanrarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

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

    static void install(BackendServer s) {
        s.on("POST /cable", r -> {
            JsonObject data = r.body.has("data") ? JsonParser.parseString(r.body.get("data").getAsString()).getAsJsonObject() : new JsonObject();
            if ("send_message".equals(str(data, "action"))) {
                int id = num(data, "conversation_id"), next = 1;
                for (JsonElement m : conversation(s, id).getAsJsonArray("messages")) next = Math.max(next, num(m.getAsJsonObject(), "id") + 1);
                s.all("chat_messages").add(o("id", next, "conversation_id", id, "body", str(data, "body"), "created_at", now(), "user_id", r.uid(),
                        "user", o("id", r.uid(), "name", str(r.user, "name"), "picture_url", str(r.user, "picture_url"))));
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
