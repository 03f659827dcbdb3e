/*
 * The coaching endpoints of the backend stand-in that Routes lacks (COACH area): deleting a coach
 * task, and the chat bot the DNA screen talks to (api/ApiFactoryMotionAI, pointed at this server).
 * The bot keeps each session's messages in memory and answers from the message: a greeting offers the
 * movements of data.json to train, "<movement>::Go!" starts that training, anything else is echoed.
 */
package lanrarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static lanrarex.server.BackendServer.arr;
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

    static void install(BackendServer s) {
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
