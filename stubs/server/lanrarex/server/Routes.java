/*
 * The endpoints of the backend stand-in (see BackendServer), one line or a few each, written from
 * api/ApiInterface and the response classes under api/. Plain endpoints keep what is posted in a
 * collection and read it back; logic only where a result depends on it (accounts and tokens, volts,
 * purchases, date and id filters).
 */
package lanrarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lanrarex.server.BackendServer.Fail;
import lanrarex.server.BackendServer.Req;

import static lanrarex.server.BackendServer.arr;
import static lanrarex.server.BackendServer.clock;
import static lanrarex.server.BackendServer.day;
import static lanrarex.server.BackendServer.iso;
import static lanrarex.server.BackendServer.list;
import static lanrarex.server.BackendServer.merge;
import static lanrarex.server.BackendServer.now;
import static lanrarex.server.BackendServer.num;
import static lanrarex.server.BackendServer.o;
import static lanrarex.server.BackendServer.ok;
import static lanrarex.server.BackendServer.str;
import static lanrarex.server.BackendServer.time;
import static lanrarex.server.BackendServer.within;
import static lanrarex.server.BackendServer.yes;

final class Routes {
    private static final long DAY = 86_400_000L;
    private final BackendServer s;

    private Routes(BackendServer s) { this.s = s; }

    static void install(BackendServer s) {
        Routes t = new Routes(s);
        t.account();
        t.habits();
        t.checkins();
        t.tracking();
        t.learn();
        t.community();
        t.coaching();
        t.challenges();
        t.store();
        t.device();
        t.misc();
        FormRoutes.install(s); // survey forms (HOME area)
        CoachRoutes.install(s); // task deletion and the DNA chat bot (COACH area)
        WishlistRoutes.install(s); // vote for future products (STORE area)
        FirmwareRoutes.install(s); // firmware selector (DEVICEUI area)
        s.on("POST /{fullUrl}", t::moduleHabit); // getStopSmokingHabit: any path, so it goes last
    }

    static Fail fail(int code, String message) { return new Fail(code, o("error", message, "message", message, "errors", list(message))); }

    // ---- account ----

    private void account() {
        s.open("POST /api/v1/sign_up", r -> {
            String email = str(r.body, "email"), password = str(r.body, "password");
            if (email == null || s.find("users", "email", email) != null) return o("errors", list("Email has already been taken"));
            if (password == null || password.length() < 6) return o("errors", list("Password is too short (minimum is 6 characters)"));
            JsonObject u = s.addUser(str(r.body, "name"), email, password, false);
            if (str(r.body, "phone") != null) u.addProperty("phone", str(r.body, "phone"));
            return signedIn(u);
        });
        s.open("POST /api/v1/sign_in", r -> {
            boolean refresh = "refresh_token".equals(str(r.body, "grant_type"));
            String email = str(r.body, "email") != null ? str(r.body, "email") : str(r.body, "username");
            JsonObject u = refresh ? s.find("users", "refresh_token", str(r.body, "refresh_token")) : s.find("users", "email", email);
            if (u == null || !refresh && !u.get("password").getAsString().equals(str(r.body, "password")))
                throw new Fail(401, o("error", "invalid_grant", "error_description", "Invalid email or password."));
            return signedIn(u);
        });
        s.on("POST /api/v1/sign_out", r -> { s.tokens.remove(r.token); return ok(); });
        s.open("POST /api/v1/forget_password", r -> o("success", s.find("users", "email", str(r.body, "email")) != null));
        // with the unique_hash, has_credit_card and gratitude_locks scopes (getUniqueHash): "has_credit_card?" is true once
        // the account has registered a card, "gratitude_locks" (the gratitude pages past the overview unlocked) once it
        // has written a gratitude entry
        s.on("GET /api/v2/me/info", r -> {
            JsonObject u = pub(r.user);
            u.add("user", pub(r.user));
            u.addProperty("has_credit_card?", !s.mine(r, "cards").isEmpty());
            u.addProperty("gratitude_locks", !s.mine(r, "gratitude").isEmpty());
            return u;
        });
        BackendServer.H info = r -> {
            JsonObject in = r.in();
            for (String k : new String[]{"id", "email", "password"}) in.remove(k);
            if (in.has("age") && !String.valueOf(str(in, "age")).matches("\\d+")) in.remove("age"); // api.UserInfo reads age as an int
            merge(r.user, in);
            return ok();
        };
        s.on("POST /api/v2/me/info", info);
        s.on("POST /api/v1/me/info", info);
        s.on("POST /api/v2/me/change_password", r -> {
            JsonObject in = r.in();
            if (!r.user.get("password").getAsString().equals(str(in, "current_password"))) throw fail(422, "Current password is invalid");
            if (str(in, "password") == null || !str(in, "password").equals(str(in, "password_confirmation"))) throw fail(422, "Password confirmation doesn't match");
            r.user.addProperty("password", str(in, "password"));
            return ok();
        });
        s.on("POST /api/v2/me/clear_data", r -> {
            if (!r.user.get("password").getAsString().equals(str(r.body, "password"))) throw fail(401, "Wrong password");
            for (String coll : s.store.keySet()) if (!coll.equals("users")) s.all(coll).removeIf(x -> num(x, "user_id") == r.uid());
            // "Account" (Delete My Profile) deletes the account too, and its sessions with it; "Data" keeps it
            if ("Account".equals(str(r.body, "mode"))) { s.all("users").remove(r.user); s.tokens.values().removeIf(u -> u == r.user); }
            return ok();
        });
        s.on("POST /api/v1/me/channel", r -> s.add(r, "channels", r.in()));
        s.on("POST /api/v1/stimuli/channel", r -> { s.add(r, "stimuli_channels", r.in()); return ok(); });
    }

    private JsonObject signedIn(JsonObject u) {
        String token = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        s.tokens.put(token, u);
        u.addProperty("refresh_token", refresh);
        return o("access_token", token, "token_type", "bearer", "expires_in", 30L * 86400, "created_at", clock() / 1000,
                "refresh_token", refresh, "user", pub(u), "unique_hash", str(u, "unique_hash"), "device", str(u, "device"));
    }

    /** The user record as the app may see it. */
    static JsonObject pub(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("password");
        c.remove("refresh_token");
        return c;
    }

    /** The short user shape (id, name, picture) that answers, comments, feeds and players carry. */
    JsonObject who(int id) {
        JsonObject u = s.find("users", "id", String.valueOf(id));
        return u == null ? o("id", id, "name", "") : o("id", id, "name", str(u, "name"), "picture_url", str(u, "picture_url"), "about", str(u, "about"));
    }

    // ---- habits and goals ----

    private void habits() {
        s.on("GET /api/v2/habit_templates", r -> {
            JsonArray ts = s.c("habit_templates").getAsJsonArray();
            for (JsonElement e : ts) {
                int tid = e.getAsJsonObject().get("id").getAsInt();
                List<JsonObject> used = s.mine(r, "habits", h -> num(h, "habit_template_id") == tid);
                if (!used.isEmpty()) e.getAsJsonObject().add("last_habit", o("id", num(used.get(used.size() - 1), "id"), "completed_or_current", true));
            }
            return ts;
        });
        BackendServer.H create = r -> {
            JsonObject cur = current(r);
            if (cur != null) finish(cur).addProperty("finished_reason", r.q("finished_habit[reason]"));
            String tid = r.q("habit[habit_template_id]");
            JsonObject t = tid == null ? new JsonObject() : s.content("habit_templates", Integer.parseInt(tid));
            JsonObject h = s.add(r, "habits", o("name", r.q("habit[name]"), "good_behavior", yes(r.q("habit[good_behavior]")),
                    "habit_template_id", tid == null ? 0 : Integer.parseInt(tid), "habit_category_id", num(t, "habit_category_id"),
                    "icon", str(t, "icon"), "screen_type", str(t, "screen_type"), "description", str(t, "description"), "started_at", now(), "finished", false));
            // the habit starts with a goal (HabitGoalV2) that the goal screens change; the goal set-up replaces it
            s.add(r, "goals", o("habit_id", num(h, "id"), "goal", 1, "initial_count", 0, "current_count", 0, "message", "", "started_at", now(),
                    "habit", o("id", num(h, "id"), "name", str(h, "name")), "user", o("id", r.uid(), "name", str(r.user, "name"))));
            JsonObject v = habit(r, h);
            v.add("volts", s.earn(r, "habit"));
            return v;
        };
        s.on("POST /api/v2/habits", create);
        s.on("GET /api/v2/me/habits/current", r -> { JsonObject h = current(r); return o("current_habit", h == null ? null : habit(r, h), "stats", h == null ? null : stats(r, h)); });
        s.on("GET /api/v2/habits/{id}", r -> {
            JsonObject h = habit(r, s.get(r, "habits", r.id()));
            h.add("stats", stats(r, h));
            List<JsonObject> gs = s.mine(r, "goals", g -> num(g, "habit_id") == r.id());
            return o("habit", h, "habit_goal", gs.isEmpty() ? null : gs.get(gs.size() - 1));
        });
        s.on("DELETE /api/v2/habits/{id}", r -> { s.all("habits").remove(s.get(r, "habits", r.id())); s.all("goals").removeIf(g -> num(g, "habit_id") == r.id()); return ok(); });
        // the app counts a habit as finished only on 204 (MyHabitDetailFragment); the volts are booked all the same
        s.on("POST /api/v2/habits/{id}/finish", r -> { finish(s.get(r, "habits", r.id())); s.earn(r, "finish_habit"); return BackendServer.NO_CONTENT; });
        s.on("GET /api/v2/me/habits/all", r -> {
            JsonObject cur = current(r);
            List<JsonObject> done = s.mine(r, "habits", h -> h.get("finished").getAsBoolean()).stream().map(h -> habit(r, h)).collect(Collectors.toList());
            return o("current_habit", cur == null ? null : habit(r, cur), "finished_habits", arr(done));
        });
        s.on("GET /api/v2/habits/{id}/days", r -> {
            JsonObject h = s.get(r, "habits", r.id());
            return o("validated_days", dates(r, h.get("id").getAsInt()).size(), "total_days", 1 + (clock() - time(str(h, "started_at"))) / DAY);
        });
        s.on("GET /api/v2/habits/{id}/pre_finish", r -> preFinish(r, s.get(r, "habits", r.id()), null));
        s.on("POST /api/v2/habits/{id}/continue", r -> {
            JsonObject h = s.get(r, "habits", r.id()), cur = current(r);
            if (cur != null && cur != h) finish(cur);
            h.addProperty("finished", false);
            h.remove("finished_at");
            return preFinish(r, h, s.earn(r, "habit"));
        });
        s.on("POST /api/v2/habit_goals", r -> {
            JsonObject g = r.in(), cur = current(r);
            JsonObject habit = g.has("habit") ? g.getAsJsonObject("habit") : new JsonObject();
            if (cur != null) { g.addProperty("habit_id", cur.get("id").getAsInt()); habit.addProperty("id", cur.get("id").getAsInt()); }
            g.add("habit", habit);
            g.add("user", o("id", r.uid(), "name", str(r.user, "name")));
            return s.add(r, "goals", g);
        });
        s.on("GET /api/v2/habit_goals", r -> {
            String f = r.q("finished");
            List<JsonObject> gs = s.mine(r, "goals", g -> f == null || yes(f) == g.has("finished"));
            Collections.reverse(gs);
            int limit = r.q("limit") == null ? gs.size() : Integer.parseInt(r.q("limit"));
            return arr(gs.subList(0, Math.min(limit, gs.size())));
        });
        s.on("PATCH /api/v2/habit_goals/{id}", r -> {
            JsonObject g = merge(s.get(r, "goals", r.id()), r.in());
            if (r.in().has("message")) g.addProperty("commitment_updated_at", now());
            return g;
        });
        s.on("PATCH /api/v2/habit_goals/{id}/finish", r -> { s.get(r, "goals", r.id()).addProperty("finished", now()); return ok(); });
    }

    /** The user's habit that is not finished (a module's own habit aside), or null. */
    JsonObject current(Req r) {
        List<JsonObject> hs = s.mine(r, "habits", h -> !h.get("finished").getAsBoolean() && !h.has("module_path"));
        return hs.isEmpty() ? null : hs.get(hs.size() - 1);
    }

    static JsonObject finish(JsonObject h) {
        h.addProperty("finished", true);
        h.addProperty("finished_at", now());
        return h;
    }

    /** A habit in the shape of CurrentHabit / HabitWithStats / FinishedHabitsMyHabit (they share their keys). */
    JsonObject habit(Req r, JsonObject h) {
        JsonObject v = h.deepCopy();
        int id = h.get("id").getAsInt();
        List<String> dates = new ArrayList<>(dates(r, id));
        // the habit's days, from the day it started to today (or the day it finished): the app's calendar
        List<String> days = new ArrayList<>();
        long end = h.has("finished_at") ? time(str(h, "finished_at")) : clock();
        for (long t = time(day(time(str(h, "started_at")))); t <= end; t += DAY) days.add(day(t));
        v.add("dates", list(days.toArray()));
        v.addProperty("started_at_in_words", words(str(h, "started_at")));
        if (h.has("finished_at")) v.addProperty("finished_at_in_words", words(str(h, "finished_at")));
        int best = 0, run = 0;
        for (int i = 0; i < dates.size(); i++) {
            run = i > 0 && time(dates.get(i)) - time(dates.get(i - 1)) <= DAY + 3_600_000L ? run + 1 : 1;
            best = Math.max(best, run);
        }
        v.add("streaks", o("current_streak", streak(dates), "best_streak", best));
        v.add("daily_pictures", arr(s.mine(r, "media", m -> num(m, "habit_id") == id)));
        return v;
    }

    JsonObject preFinish(Req r, JsonObject h, JsonObject volts) {
        int id = h.get("id").getAsInt();
        boolean urges = !s.mine(r, "checkins", c -> num(c, "habit_id") == id && c.has("urged_at")).isEmpty() || !s.mine(r, "stimuli").isEmpty();
        return o("days_ago", words(str(h, "started_at")), "zaps_and_urges", urges, "lessons_completed", !s.mine(r, "done", d -> "lesson".equals(str(d, "kind"))).isEmpty(), "volts", volts);
    }

    /** Days (yyyy-MM-dd) on which the habit got a "completed" check-in. */
    TreeSet<String> dates(Req r, int habitId) {
        return s.mine(r, "checkins", c -> num(c, "habit_id") == habitId && c.has("completed_at") && !c.get("deleted").getAsBoolean())
                .stream().map(c -> day(time(str(c, "completed_at")))).collect(Collectors.toCollection(TreeSet::new));
    }

    /** Consecutive days up to today (or yesterday) in a sorted list of days. */
    static int streak(List<String> days) {
        int n = 0;
        long t = clock();
        if (!days.contains(day(t))) t -= DAY;
        while (days.contains(day(t))) { n++; t -= DAY; }
        return n;
    }

    static String words(String when) {
        long d = (clock() - time(when)) / DAY;
        return d <= 0 ? "today" : d == 1 ? "1 day ago" : d + " days ago";
    }

    /** Counts of a habit's logs today, this week, this month and all time (HabitStats). */
    JsonObject stats(Req r, JsonObject h) {
        long now = clock(), today = time(day(now));
        return o("day", counts(r, h, today), "week", counts(r, h, now - 7 * DAY), "month", counts(r, h, now - 30 * DAY), "all_time", counts(r, h, 0));
    }

    JsonObject counts(Req r, JsonObject h, long since) { return counts(r, h.get("id").getAsInt(), since, Long.MAX_VALUE); }

    /** The Stats shape: stimuli by type, urges, check-ins and notes within [from, to). */
    JsonObject counts(Req r, int habitId, long from, long to) {
        JsonObject st = o("vibration", 0, "beep", 0, "shock", 0, "urge", 0, "checkin", 0, "note", 0);
        for (JsonObject x : s.mine(r, "stimuli", x -> !x.get("deleted").getAsBoolean())) {
            long t = time(str(x, "sent_at"));
            if (t >= from && t < to && str(x, "type") != null && st.has(str(x, "type"))) st.addProperty(str(x, "type"), st.get(str(x, "type")).getAsInt() + 1);
        }
        for (JsonObject c : s.mine(r, "checkins", c -> num(c, "habit_id") == habitId && !c.get("deleted").getAsBoolean())) {
            long t = time(at(c));
            if (t < from || t >= to) continue;
            String k = c.has("urged_at") ? "urge" : c.has("completed_at") ? "checkin" : "note";
            st.addProperty(k, st.get(k).getAsInt() + 1);
        }
        return st;
    }

    /** A module's own habit (OnlineHabitModuleFragment posts its module path): found or started. */
    private Object moduleHabit(Req r) {
        String path = r.p.get("fullUrl").replaceFirst("^/+", "");
        List<JsonObject> hs = s.mine(r, "habits", h -> path.equals(str(h, "module_path")));
        if (!hs.isEmpty()) return habit(r, hs.get(0));
        for (JsonElement e : s.data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (path.equals(str(p, "module_path")))
                return habit(r, s.add(r, "habits", o("name", str(p, "short_name"), "module_path", path, "habit_category_id", num(p, "habit_category_id"), "started_at", now(), "finished", false)));
        }
        throw fail(404, "No such module");
    }

    // ---- check-ins ----

    private void checkins() {
        s.on("POST /api/v1/habits/checkin", r -> o("success", true, "notice", "Checked in", "checkin", checkin(r, r.in()), "volts", s.earn(r, "checkin")));
        s.on("POST /api/v1/habits/batch_checkins", r -> {
            List<JsonObject> done = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonArray("habit_checkins")) done.add(checkin(r, e.getAsJsonObject()));
            return o("success", arr(done), "failed", list(), "volts", s.earn(r, "checkin"));
        });
        s.on("POST /api/v1/habits/checkins", r -> {
            String unit = String.valueOf(str(r.body, "past"));
            int amount = num(r.body, "amount");
            long span = amount * (unit.startsWith("sec") ? 1000L : unit.startsWith("min") ? 60_000L : unit.startsWith("hour") ? 3_600_000L : DAY);
            return arr(s.mine(r, "checkins", c -> amount == 0 || time(str(c, "updated_at")) >= clock() - span));
        });
        s.on("GET /api/v2/habit_checkins/updated", r -> arr(s.mine(r, "checkins", c -> within(c, "updated_at", r.q("checkins[from]"), r.q("checkins[to]"))
                && (yes(r.q("checkins[include_deleted]")) || !c.get("deleted").getAsBoolean()))));
        s.on("GET /api/v2/bulk_sync", r -> {
            String type = r.q("filters[data_type]");
            List<JsonObject> xs = s.mine(r, "checkins".equals(type) ? "checkins" : "stimuli".equals(type) ? "stimuli" : "sleep");
            int off = Math.min(xs.size(), Integer.parseInt(r.q("filters[offset]"))), lim = Integer.parseInt(r.q("filters[limit]"));
            return arr(xs.subList(off, Math.min(xs.size(), off + lim)));
        });
        s.on("POST /api/v2/habit_checkins/batch_destroy", r -> {
            List<JsonObject> gone = new ArrayList<>();
            for (JsonElement id : r.body.getAsJsonObject("checkins").getAsJsonArray("targets")) gone.add(deleted(s.get(r, "checkins", id.getAsInt())));
            return arr(gone);
        });
        s.on("DELETE /api/v2/habit_checkins/{id}", r -> { deleted(s.get(r, "checkins", r.id())); return BackendServer.NO_CONTENT; });
        s.on("POST /api/v2/habit_checkins/edit", r -> {
            List<JsonObject> done = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonArray("habit_checkins"))
                done.add(merge(s.get(r, "checkins", num(e.getAsJsonObject(), "id")), o("note", str(e.getAsJsonObject(), "note"))));
            return o("success", arr(done), "failed", list());
        });
        s.on("GET /api/v2/habits/{id}/checkins", r -> {
            long end = time(r.q("data[current_time]"));
            end = time(day(end == Long.MIN_VALUE ? clock() : end)) + DAY;
            int days = Integer.parseInt(r.q("data[days]")), off = Integer.parseInt(r.q("data[offset]"));
            List<JsonObject> out = new ArrayList<>();
            for (int i = off; i < off + days; i++) {
                long to = end - i * DAY, from = to - DAY;
                List<JsonObject> cs = s.mine(r, "checkins", c -> num(c, "habit_id") == r.id() && !c.get("deleted").getAsBoolean() && time(at(c)) >= from && time(at(c)) < to);
                out.add(o("date", day(from), "checkins", arr(cs), "stats", counts(r, r.id(), from, to)));
            }
            return arr(out);
        });
    }

    /** Stores one check-in ({habit_id, action_for, note, moment}) as the CheckInPastDaysResponse shape. */
    JsonObject checkin(Req r, JsonObject c) {
        String action = str(c, "action_for") != null ? str(c, "action_for") : str(c, "status") != null ? str(c, "status") : "completed";
        long t = time(str(c, "moment"));
        JsonObject x = o("habit_id", num(c, "habit_id"), "note", str(c, "note"), "moment", str(c, "moment"), "deleted", false);
        x.addProperty(action + "_at", iso(t == Long.MIN_VALUE ? clock() : t));
        return s.add(r, "checkins", x);
    }

    static String at(JsonObject c) {
        for (String k : new String[]{"completed_at", "urged_at", "missed_at", "skipped_at"}) if (c.has(k)) return str(c, k);
        return str(c, "created_at");
    }

    static JsonObject deleted(JsonObject x) { return merge(x, o("deleted", true)); }

    // ---- stimuli, sleep, steps, energy, device logs ----

    private void tracking() {
        s.on("POST /api/v2/stimulus/batch_register", r -> {
            List<JsonObject> done = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonArray("stimulus")) {
                JsonObject x = e.getAsJsonObject().deepCopy();
                x.addProperty("deleted", false);
                x.addProperty("sent_by_app", 1);
                done.add(s.add(r, "stimuli", x));
            }
            return o("success", arr(done), "volts", s.earn(r, "stimulus"));
        });
        s.on("POST /api/v2/stimulus/batch_destroy", r -> {
            JsonArray ids = r.body.getAsJsonObject("stimuli").getAsJsonArray("ids");
            for (JsonElement id : ids) deleted(s.get(r, "stimuli", id.getAsInt()));
            return o("success", ids, "failed", list());
        });
        s.on("GET /api/v2/stimulus/report", r -> arr(s.mine(r, "stimuli", x -> within(x, "updated_at", r.q("since"), null)
                && (yes(r.q("include_deleted")) || !x.get("deleted").getAsBoolean()))));
        s.on("POST /api/v2/sleep_datasets/create", r -> {
            List<JsonObject> done = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonObject("data").getAsJsonArray("nights")) {
                JsonObject n = e.getAsJsonObject().deepCopy();
                n.remove("id");
                for (String k : new String[]{"night", "wake_up"}) if (n.has(k)) n.addProperty(k, iso(time(str(n, k))));
                List<JsonObject> same = s.mine(r, "sleep", x -> String.valueOf(str(x, "night")).equals(str(n, "night")) && String.valueOf(str(x, "inode")).equals(String.valueOf(str(n, "inode"))));
                JsonObject x = same.isEmpty() ? s.add(r, "sleep", merge(n, o("deleted", false, "night_date", day(time(str(n, "night")))))) : merge(same.get(0), n);
                done.add(o("id", x.get("id"), "night", str(x, "night")));
            }
            return o("succeded", arr(done), "volts", s.earn(r, "sleep"));
        });
        s.on("GET /api/v2/sleep_datasets", r -> arr(s.mine(r, "sleep", x -> within(x, "updated_at", r.q("since"), null)
                && (yes(r.q("include_deleted")) || !x.get("deleted").getAsBoolean()))));
        s.on("GET /api/v2/sleep_datasets/{id}", r -> s.get(r, "sleep", r.id()));
        s.on("DELETE /api/v2/sleep_datasets/{id}", r -> { deleted(s.get(r, "sleep", r.id())); return ok(); });
        for (String kind : new String[]{"steps", "energy"}) {
            s.on("POST /api/v2/fitness/" + kind, r -> {
                JsonObject n = r.in();
                List<JsonObject> same = s.mine(r, kind, x -> String.valueOf(str(x, "user_date")).equals(str(n, "user_date")) && num(x, "device_id") == num(n, "device_id"));
                return same.isEmpty() ? s.add(r, kind, n) : merge(same.get(0), n);
            });
            s.on("GET /api/v2/fitness/" + kind, r -> arr(s.mine(r, kind, x -> within(x, "user_date", r.q("from"), r.q("to")) && within(x, "updated_at", r.q("since"), null))));
        }
        s.on("POST /api/v3/device_logs", r -> { s.add(r, "device_logs", r.in()); return new JsonObject(); });
    }

    // ---- courses, lessons, articles, comments ----

    private void learn() {
        s.on("GET /api/v1/habits/{id}/courses", r -> arr(courses(r, c -> num(c, "habit_category_id") == r.id())));
        s.on("GET /api/v1/habits/{habit_id}/courses/{course_id}", r -> course(r, s.content("courses", r.id("course_id"))));
        s.on("GET /api/v1/habits/lessons/{id}", r -> lesson(r, s.content("lessons", r.id())));
        s.on("POST /api/v1/habits/courses/{id}/subscribe", r -> done(r, "course", r.id(), null));
        for (String kind : new String[]{"lesson", "audio", "video"})
            s.on("POST /api/v1/habits/" + kind + "s/{id}/complete", r -> done(r, kind, r.id(), kind));
        s.on("POST /api/v1/habits/courses/{id}/user_tasks", r -> done(r, "task", r.id(), "task"));
        s.on("POST /api/v1/habits/questions/{id}/answer", r -> rightAnswer(r) ? done(r, "question", r.id(), "task") : o("success", false));
        s.on("GET /api/v1/habits/available_activities", r -> activities(r, false));
        s.on("GET /api/v1/habits/completed_activities", r -> activities(r, true));
        s.on("GET /api/v1/habits/{id}/interesting_facts", r -> byCategory("facts", r.id()));
        s.on("GET /api/v1/habits/{id}/quotes", r -> byCategory("quotes", r.id()));
        s.on("POST /api/v1/habits/{slug}/update_interesting_facts", r -> s.add(r, "facts_seen", o("habit", r.p.get("slug"))));

        s.on("GET /api/v2/articles", r -> page(r, articles(r, a -> true)));
        s.on("GET /api/v2/article_categories", r -> {
            JsonArray cs = s.c("article_categories").getAsJsonArray();
            for (JsonElement e : cs) e.getAsJsonObject().addProperty("subscribed", !s.mine(r, "follows", f -> num(f, "category_id") == num(e.getAsJsonObject(), "id")).isEmpty());
            return cs;
        });
        s.on("GET /api/v2/article_categories/{id}/articles", r -> page(r, articles(r, a -> num(a, "article_category_id") == r.id())));
        s.on("POST /api/v2/article_categories/{id}/follow", r -> { if (s.mine(r, "follows", f -> num(f, "category_id") == r.id()).isEmpty()) s.add(r, "follows", o("category_id", r.id())); return ok(); });
        s.on("POST /api/v2/article_categories/{id}/unfollow", r -> { s.all("follows").removeAll(s.mine(r, "follows", f -> num(f, "category_id") == r.id())); return ok(); });
        s.on("GET /api/v2/articles/{id}", r -> article(r, s.content("articles", r.id())));
        s.on("POST /api/v2/sharing/was_shared", r -> o("volts", s.earn(r, "share")));
        s.on("GET /api/v2/me/articles/liked", r -> page(r, articles(r, a -> a.get("liked").getAsBoolean())));
        s.on("GET /api/v2/me/articles/commented", r -> page(r, articles(r, a -> a.get("commented").getAsBoolean())));
        s.on("GET /api/v2/me/activity", r -> o("articles", o("liked", s.mine(r, "article_likes").size(), "commented",
                s.mine(r, "comments").stream().map(c -> num(c, "commentable_id")).distinct().count(), "total_comments", s.mine(r, "comments").size(), "flagged_inappropriate", 0)));
        s.on("POST /api/v2/articles/{id}/like", r -> {
            List<JsonObject> mine = s.mine(r, "article_likes", l -> num(l, "article_id") == r.id());
            if (!mine.isEmpty()) { s.all("article_likes").removeAll(mine); return o("success", true, "message", "Unliked"); }
            s.add(r, "article_likes", o("article_id", r.id()));
            return o("success", true, "message", "Liked", "volts", s.earn(r, "like"));
        });
        s.on("POST /api/v2/articles/{id}/comment", r -> {
            s.content("articles", r.id());
            JsonObject c = s.add(r, "comments", o("body", str(r.body, "comment"), "commentable_id", r.id(), "commentable_type", "Article",
                    "parent_id", num(r.body, "reply_to"), "unread", false, "edited", false));
            return o("comment", comment(c), "success", true, "volts", s.earn(r, "comment"));
        });
        s.on("POST /api/v2/me/articles/comments/{id}", r -> o("comment", comment(merge(s.get(r, "comments", r.id()), o("body", str(r.body, "body"), "edited", true))), "success", true));
        s.on("DELETE /api/v2/me/articles/comments/{id}", r -> { s.all("comments").remove(s.get(r, "comments", r.id())); return ok(); });
        s.on("GET /api/v2/articles/{id}/comments", r -> comments(r, "comments", x -> num(x, "commentable_id") == r.id() && num(x, "parent_id") == 0));
        s.on("GET /api/v2/articles/{article_id}/comments/{parent_id}", r -> comments(r, "replies", x -> num(x, "parent_id") == r.id("parent_id")));
        s.on("GET /api/v2/comments/{id}", r -> o("comment", comment(s.any("comments", r.id()))));
        s.on("POST /api/v2/comments/{comment_id}/read", r -> {
            JsonObject c = s.any("comments", r.id("comment_id"));
            c.addProperty("unread", false);
            return o("article_id", num(c, "commentable_id"), "has_unread_reply", false);
        });
        s.on("POST /api/v2/comments/{comment_id}/mark", r -> { merge(s.any("comments", r.id("comment_id")), o("flag_type", str(r.body, "flag_type"))); return ok(); });
    }

    JsonObject done(Req r, String kind, int id, String earn) {
        if (s.mine(r, "done", d -> kind.equals(str(d, "kind")) && num(d, "target") == id).isEmpty()) {
            s.add(r, "done", o("kind", kind, "target", id, "option_id", str(r.body, "option_id")));
            if (earn != null) return o("success", true, "volts", s.earn(r, earn));
        }
        return ok();
    }

    /** A quiz answer is wrong when its question names a correct option and another was picked. */
    boolean rightAnswer(Req r) {
        for (JsonElement l : s.data.getAsJsonArray("lessons"))
            for (JsonElement q : l.getAsJsonObject().getAsJsonArray("habit_questions"))
                if (num(q.getAsJsonObject(), "id") == r.id() && q.getAsJsonObject().has("correct_option_id"))
                    return num(q.getAsJsonObject(), "correct_option_id") == num(r.body, "option_id");
        return true;
    }

    boolean isDone(Req r, String kind, int id) { return !s.mine(r, "done", d -> kind.equals(str(d, "kind")) && num(d, "target") == id).isEmpty(); }

    List<JsonObject> courses(Req r, Predicate<JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (f.test(c)) out.add(merge(c.deepCopy(), o("is_subscribed", isDone(r, "course", num(c, "id")), "is_available", true)));
        }
        return out;
    }

    /** A course (model.Course) with its lessons, each marked done or not for this user. */
    JsonObject course(Req r, JsonObject c) {
        List<JsonObject> ls = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("lessons"))
            if (num(e.getAsJsonObject(), "course_id") == num(c, "id")) ls.add(lesson(r, e.getAsJsonObject().deepCopy()));
        c.add("habit_lessons", arr(ls));
        return c;
    }

    JsonObject lesson(Req r, JsonObject l) {
        l.addProperty("is_available", true);
        l.addProperty("is_completed", isDone(r, "lesson", num(l, "id")));
        for (String[] part : new String[][]{{"habit_audios", "audio"}, {"habit_videos", "video"}, {"habit_tasks", "task"}, {"habit_questions", "question"}})
            if (l.has(part[0])) for (JsonElement e : l.getAsJsonArray(part[0])) {
                JsonObject m = e.getAsJsonObject();
                m.addProperty("is_available", true);
                m.addProperty("is_completed", isDone(r, part[1], num(m, "id")));
            }
        return l;
    }

    JsonArray activities(Req r, boolean completed) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("habit_templates")) {
            int cat = num(e.getAsJsonObject(), "habit_category_id");
            List<JsonObject> cs = courses(r, c -> num(c, "habit_category_id") == cat).stream().map(c -> course(r, c))
                    .filter(c -> !completed || c.getAsJsonArray("habit_lessons").size() > 0 && allDone(c)).collect(Collectors.toList());
            if (!cs.isEmpty()) out.add(o("name", str(e.getAsJsonObject(), "name"), "habit_category_id", cat, "courses", arr(cs)));
        }
        return arr(out);
    }

    static boolean allDone(JsonObject course) {
        for (JsonElement l : course.getAsJsonArray("habit_lessons")) if (!l.getAsJsonObject().get("is_completed").getAsBoolean()) return false;
        return true;
    }

    JsonArray byCategory(String key, int category) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.c(key).getAsJsonArray()) if (num(e.getAsJsonObject(), "habit_category_id") == category) out.add(e);
        return out;
    }

    List<JsonObject> articles(Req r, Predicate<JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("articles")) {
            JsonObject a = article(r, e.getAsJsonObject().deepCopy());
            if (f.test(a)) out.add(a);
        }
        return out;
    }

    /** An article (exploreApiResponsesV2.Articles) with its category, likes and comments. */
    JsonObject article(Req r, JsonObject a) {
        int id = num(a, "id");
        List<JsonObject> cs = s.all("comments").stream().filter(c -> num(c, "commentable_id") == id && num(c, "parent_id") == 0).map(this::comment).collect(Collectors.toList());
        a.add("article_category", s.content("article_categories", num(a, "article_category_id")));
        a.addProperty("likes", (int) s.all("article_likes").stream().filter(l -> num(l, "article_id") == id).count());
        a.addProperty("liked", !s.mine(r, "article_likes", l -> num(l, "article_id") == id).isEmpty());
        a.addProperty("commented", !s.mine(r, "comments", c -> num(c, "commentable_id") == id).isEmpty());
        a.addProperty("comment_count", (int) s.all("comments").stream().filter(c -> num(c, "commentable_id") == id).count());
        a.addProperty("base_comments_count", cs.size());
        a.add("comments", arr(cs));
        return a;
    }

    static JsonObject page(Req r, List<JsonObject> items) {
        int off = r.q("offset") == null ? 0 : Math.min(items.size(), Integer.parseInt(r.q("offset")));
        int lim = r.q("limit") == null ? items.size() : Integer.parseInt(r.q("limit"));
        List<JsonObject> p = items.subList(off, Math.min(items.size(), off + lim));
        return o("articles", arr(p), "info", o("total", items.size(), "offset", off, "limit", lim, "ahead", items.size() - off - p.size()));
    }

    JsonObject comment(JsonObject c) {
        JsonObject v = c.deepCopy();
        List<JsonObject> replies = s.all("comments").stream().filter(x -> num(x, "parent_id") == num(c, "id")).map(this::comment).collect(Collectors.toList());
        v.add("user_info", who(num(c, "user_id")));
        v.add("replies", arr(replies));
        v.addProperty("reply_count", replies.size());
        return v;
    }

    JsonObject comments(Req r, String key, Predicate<JsonObject> f) {
        List<JsonObject> cs = s.all("comments").stream().filter(f).map(this::comment).collect(Collectors.toList());
        int off = Math.min(cs.size(), Integer.parseInt(r.q("offset"))), lim = Integer.parseInt(r.q("limit"));
        List<JsonObject> p = cs.subList(off, Math.min(cs.size(), off + lim));
        return o("meta", o("total", cs.size(), "offset", off, "limit", lim), key, arr(p));
    }

    // ---- community: habits to follow, questions and answers ----

    private void community() {
        s.on("GET /api/v1/habits", r -> {
            JsonArray hs = s.c("habit_templates").getAsJsonArray();
            for (JsonElement e : hs) e.getAsJsonObject().addProperty("status", !followed(r, num(e.getAsJsonObject(), "habit_category_id")).isEmpty());
            return hs;
        });
        s.on("GET /api/v1/habits/subscribed", r -> arr(s.mine(r, "followed_habits").stream().map(h -> {
            int id = num(h, "id");
            long week = s.mine(r, "checkins", c -> num(c, "habit_id") == id && time(at(c)) > clock() - 7 * DAY).size();
            long month = s.mine(r, "checkins", c -> num(c, "habit_id") == id && time(at(c)) > clock() - 30 * DAY).size();
            return merge(h.deepCopy(), o("last_week_checkin_count", week, "last_month_checkin_count", month, "checkin_status", String.valueOf(dates(r, id).contains(day(clock())))));
        }).collect(Collectors.toList())));
        s.on("POST /api/v1/habits", r -> {
            JsonObject h = r.in();
            if (followed(r, num(h, "habit_category_id")).isEmpty()) {
                for (JsonElement t : s.data.getAsJsonArray("habit_templates"))
                    if (num(t.getAsJsonObject(), "habit_category_id") == num(h, "habit_category_id")) h.addProperty("icon", str(t.getAsJsonObject(), "icon"));
                s.add(r, "followed_habits", h);
            }
            return ok();
        });
        s.on("POST /api/v1/habits/{id}/unsubscribe", r -> { s.all("followed_habits").remove(s.get(r, "followed_habits", r.id())); return ok(); });

        s.on("GET /api/v2/questions", r -> questions(r, q -> num(q, "user_id") == r.uid()));
        s.on("GET /api/v2/habits/{habit_id}/questions", r -> questions(r, q -> num(q, "habit_id") == r.id("habit_id")));
        s.on("POST /api/v2/habits/{habit_id}/questions", r -> post(s.add(r, "questions", merge(r.in(), o("habit_id", r.id("habit_id"))))));
        s.on("PATCH /api/v2/questions/{question_id}", r -> post(merge(mayEdit(r, s.any("questions", r.id("question_id"))), r.in())));
        s.on("DELETE /api/v2/questions/{question_id}", r -> { s.all("questions").remove(s.get(r, "questions", r.id("question_id"))); return ok(); });
        s.on("GET /api/v2/habits/{habit_id}/questions/{question_id}/answers", r -> {
            int thread = r.q("thread_id") == null ? 0 : Integer.parseInt(r.q("thread_id"));
            List<JsonObject> as = s.all("answers").stream().filter(a -> num(a, "question_id") == r.id("question_id") && num(a, "parent_id") == thread && !a.has("flag"))
                    .map(this::post).collect(Collectors.toList());
            return arr(window(r, as));
        });
        s.on("POST /api/v2/habits/{habit_id}/questions/{question_id}/answers", r ->
                post(s.add(r, "answers", merge(r.in(), o("question_id", r.id("question_id"), "habit_id", r.id("habit_id"), "parent_id", num(r.in(), "parent_id"))))));
        s.on("PATCH /api/v2/answers/{answer_id}", r -> post(merge(mayEdit(r, s.any("answers", r.id("answer_id"))), r.in())));
        s.on("DELETE /api/v2/answers/{answer_id}", r -> { s.all("answers").remove(s.get(r, "answers", r.id("answer_id"))); return ok(); });
    }

    /** Anyone may flag a question or answer; only its author may change it. */
    static JsonObject mayEdit(Req r, JsonObject x) {
        if (!r.in().has("flag") && num(x, "user_id") != r.uid()) throw fail(403, "Only the author can change this");
        return x;
    }

    List<JsonObject> followed(Req r, int category) { return s.mine(r, "followed_habits", h -> num(h, "habit_category_id") == category); }

    /** Questions newest first, flagged ones left out, paged by offset and limit. */
    JsonArray questions(Req r, Predicate<JsonObject> f) {
        List<JsonObject> qs = s.all("questions").stream().filter(q -> f.test(q) && !q.has("flag")).map(this::post).collect(Collectors.toList());
        Collections.reverse(qs);
        return arr(window(r, qs));
    }

    static List<JsonObject> window(Req r, List<JsonObject> xs) {
        int off = r.q("offset") == null ? 0 : Math.min(xs.size(), Integer.parseInt(r.q("offset")));
        int lim = r.q("limit") == null ? xs.size() : Integer.parseInt(r.q("limit"));
        return xs.subList(off, Math.min(xs.size(), off + lim));
    }

    /** A question or answer with its author and count of answers. */
    JsonObject post(JsonObject x) {
        JsonObject v = x.deepCopy();
        v.add("user", who(num(x, "user_id")));
        boolean question = !x.has("question_id");
        v.addProperty("answers_count", s.all("answers").stream().filter(a -> question ? num(a, "question_id") == num(x, "id") : num(a, "parent_id") == num(x, "id")).count());
        return v;
    }

    // ---- coaching: coaches, conversations, tasks ----

    private void coaching() {
        s.on("GET /api/v2/coaching/coaches/hired", r -> s.c("coaches"));
        s.on("GET /api/v2/coaching/coaches/{coach_id}", r -> {
            for (JsonElement e : s.data.getAsJsonArray("coaches")) {
                JsonObject c = e.getAsJsonObject();
                if (num(c, "user_id") == r.id("coach_id")) return o("id", num(c, "user_id"), "name", str(c, "name"), "about", str(c, "about"), "picture_url", str(c, "picture_url"));
            }
            throw fail(404, "Coach not found");
        });
        s.on("GET /api/v2/conversations/conversations", r -> CoachRoutes.conversations(s));
        s.on("GET /api/v2/conversations/conversations/{id}", r -> CoachRoutes.conversation(s, r.id()));
        s.on("GET /api/v2/conversations/conversations/{id}/messages", r -> {
            int limit = r.q("limit_id") == null ? 0 : Integer.parseInt(r.q("limit_id"));
            boolean previous = "previous".equals(r.q("direction")) || "older".equals(r.q("direction")); // messages come newest first
            JsonArray out = new JsonArray();
            for (JsonElement m : CoachRoutes.conversation(s, r.id()).getAsJsonArray("messages")) {
                int id = num(m.getAsJsonObject(), "id");
                if (limit == 0 || (previous ? id < limit : id > limit)) out.add(m);
            }
            return out;
        });
        s.on("GET /api/v2/tasks/tasks", r -> arr(dayTasks(r)));
        s.on("POST /api/v2/tasks/tasks", r -> s.add(r, "tasks", CoachRoutes.isoTimes(r.in())));
        s.on("PATCH /api/v2/tasks/tasks/{task_id}", r -> merge(s.get(r, "tasks", r.id("task_id")), CoachRoutes.isoTimes(r.in())));
        s.on("POST /api/v2/tasks/tasks/{task_id}/complete", r -> {
            JsonObject in = r.in();
            merge(s.get(r, "tasks", r.id("task_id")), CoachRoutes.isoTimes(o("status", "complete", "completed_at", str(in, "completed_at") != null ? str(in, "completed_at") : now(),
                    "comment", str(in, "comment"), "media_url", str(in, "media"))));
            return new JsonObject();
        });
        s.on("GET /api/v2/coaching/client_groups/tasks", r -> {
            // the group's coach and the signed-in user, that user's tasks of the day and the user's place in each group
            JsonObject g = s.c("group_coaching").getAsJsonObject();
            g.getAsJsonArray("users").add(o("id", r.uid(), "name", str(r.user, "name"), "picture_url", str(r.user, "picture_url")));
            g.add("tasks", arr(dayTasks(r)));
            for (JsonElement e : g.getAsJsonArray("groups")) {
                JsonObject group = e.getAsJsonObject();
                g.getAsJsonArray("group_associations").add(o("id", num(group, "id"), "client_group_id", num(group, "id"), "client_id", r.uid(),
                        "created_at", str(group, "created_at"), "updated_at", str(group, "updated_at")));
            }
            return g;
        });
        s.on("POST /api/v2/uploads", r -> { String name = UUID.randomUUID() + ".jpg"; return o("url", s.url() + "/uploads/" + name, "name", name); });
        s.open("PUT /uploads/{name}", r -> new JsonObject());
    }

    /** The signed-in user's tasks of the asked user_date (all of them when none is asked). */
    List<JsonObject> dayTasks(Req r) { return s.mine(r, "tasks", t -> r.q("user_date") == null || r.q("user_date").equals(str(t, "user_date"))); }

    // ---- gratitude, routines and the volts bets on challenges ----

    private void challenges() {
        s.on("POST /api/v2/gratitude", r -> {
            JsonObject e = r.in();
            long t = time(str(e, "sent_at"));
            e.addProperty("user_date", day(t == Long.MIN_VALUE ? clock() : t));
            s.add(r, "gratitude", e);
            JsonObject v = s.earn(r, "gratitude");
            return o("message", "Gratitude saved", "volts", v.get("volts"));
        });
        s.on("GET /api/v2/gratitude", r -> o("entries", arr(s.mine(r, "gratitude", e -> r.q("date") == null || r.q("date").equals(str(e, "user_date"))))));
        s.on("POST /api/v2/gratitude/shared", r -> o("message", "Thanks for sharing", "volts", s.earn(r, "share").get("volts")));
        s.on("GET /api/v2/gratitude/intro_video", r -> s.c("gratitude_intro_video"));
        s.on("GET /api/v2/gratitude/achievements", r -> {
            JsonArray as = s.c("achievements").getAsJsonArray();
            for (JsonElement e : as) {
                JsonObject a = e.getAsJsonObject();
                a.addProperty("achieved", s.mine(r, str(a, "collection")).size() >= num(a, "count"));
            }
            return o("achievements", as);
        });
        s.on("GET /api/v2/gratitude/challenges", r -> {
            JsonArray cs = s.c("gratitude_challenges").getAsJsonArray();
            for (JsonElement e : cs) {
                JsonObject c = e.getAsJsonObject();
                List<JsonObject> all = bets("gratitude", num(c, "id"));
                List<JsonObject> mine = all.stream().filter(b -> num(b, "user_id") == r.uid()).collect(Collectors.toList());
                c.addProperty("subscribed_users", all.size());
                c.addProperty("total_volts", all.stream().mapToInt(b -> num(b, "volts")).sum());
                // the app reads both on every card: 0 volts when not in the challenge
                int stake = mine.isEmpty() ? 0 : num(mine.get(0), "volts");
                c.add("user_commit", o("volts", stake));
                c.add("next_iteration", o("volts", stake));
                c.addProperty("joinable", mine.isEmpty());
            }
            return o("challenges", cs);
        });
        s.on("POST /api/v2/gratitude/challenges/{id}", r -> {
            s.content("gratitude_challenges", r.id());
            JsonObject b = bet(r, "gratitude", r.id(), r.in());
            return o("message", "You are in with " + num(b, "volts") + " volts", "volts", num(b, "volts"));
        });
        s.on("DELETE /api/v2/gratitude/challenges/{id}", r -> { s.all("bets").removeAll(myBets(r, "gratitude", r.id())); return o("message", "You left the challenge"); });
        s.on("GET /api/v2/gratitude/challenges/{id}/players", r -> o("users", arr(bets("gratitude", r.id()).stream()
                .map(b -> merge(who(num(b, "user_id")), o("streak", 0, "last_round_win", false))).collect(Collectors.toList()))));
        s.on("GET /api/v2/gratitude/challenges/{id}/results", r -> {
            List<JsonObject> rs = myBets(r, "gratitude", r.id()).stream().filter(b -> b.has("win")).collect(Collectors.toList());
            long won = rs.stream().filter(b -> b.get("win").getAsBoolean()).count();
            return o("commitments", arr(rs), "totals", o("total_won", won, "total_loss", rs.size() - won));
        });
        s.on("GET /api/v2/gratitude/leaderboard", r -> {
            List<JsonObject> ranks = s.all("users").stream().map(u -> o("user", who(num(u, "id")), "streak", 0,
                    "score", s.all("gratitude").stream().filter(g -> num(g, "user_id") == num(u, "id")).count()))
                    .sorted(Comparator.comparingInt(x -> -num(x, "score"))).collect(Collectors.toList());
            return o("rank", arr(window(r, ranks)));
        });

        s.on("GET /api/v2/routines", r -> o("events", arr(s.mine(r, "routines", e -> r.q("routine") == null || r.q("routine").equals(str(e, "routine")))),
                "completions", arr(yes(r.q("include_completes")) ? s.mine(r, "routine_done", c -> within(c, "completed_at", r.q("from"), r.q("to"))) : List.of())));
        s.on("POST /api/v2/routines", r -> s.add(r, "routines", r.in()));
        s.on("PATCH /api/v2/routines/{id}", r -> merge(s.get(r, "routines", r.id()), r.in()));
        s.on("DELETE /api/v2/routines/{id}", r -> { s.all("routines").remove(s.get(r, "routines", r.id())); return new JsonObject(); });
        s.on("POST /api/v2/routines/{id}/complete", r -> {
            s.get(r, "routines", r.id());
            String at = str(r.in(), "completed_at");
            return s.add(r, "routine_done", o("calendar_event_id", r.id(), "completed_at", at == null ? now() : iso(time(at))));
        });
        s.on("GET /api/v2/routines/challenges", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("routine_challenges"))
                if (r.q("routine_type") == null || r.q("routine_type").equals(str(e.getAsJsonObject(), "routine_type"))) out.add(e);
            return o("challenges", out);
        });
        s.on("GET /api/v2/tasks/challenges", r -> {
            List<JsonObject> cs = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("task_challenges"))
                if (!yes(r.q("mine")) || !myBets(r, "tasks", num(e.getAsJsonObject(), "id")).isEmpty()) cs.add(e.getAsJsonObject());
            cs.addAll(s.mine(r, "task_challenges"));
            return o("challenges", arr(cs));
        });
        s.on("POST /api/v2/tasks/challenges", r -> {
            // the creator is in the new challenge with no stake yet and a day's window, until the bet pages set them
            JsonObject c = s.add(r, "task_challenges", r.in());
            bet(r, "tasks", num(c, "id"), o("volts", 0, "conditions", o("min_tasks_count", 1, "add_time_limit", "23:59:00", "complete_time_limit", "23:59:00")));
            return new JsonObject();
        });
        for (String kind : new String[]{"tasks", "routines"}) {
            String base = "/api/v2/" + kind + "/challenges/{challenge_id}/commitments";
            s.on("POST " + base + "/settings", r -> o("commitment_settings", bet(r, kind, r.id("challenge_id"), r.in())));
            s.on("PATCH " + base + "/settings", r -> {
                List<JsonObject> mine = myBets(r, kind, r.id("challenge_id"));
                if (mine.isEmpty()) throw fail(404, "Not in this challenge");
                if (num(r.in(), "volts") > s.balance(r)) throw fail(422, "You don't have enough volts");
                return o("commitment_settings", merge(mine.get(0), r.in()));
            });
            s.on("DELETE " + base + "/settings", r -> { s.all("bets").removeAll(myBets(r, kind, r.id("challenge_id"))); return new JsonObject(); });
            s.on("GET " + base + "/settings", r -> {
                // not joined: no settings (the app reads a 200 as settings it can show)
                List<JsonObject> m = myBets(r, kind, r.id("challenge_id"));
                if (m.isEmpty()) throw fail(404, "Not in this challenge");
                return o("commitment_settings", m.get(0));
            });
            s.on("GET " + base, r -> o("commitments", arr(bets(kind, r.id("challenge_id"))), "users",
                    arr(bets(kind, r.id("challenge_id")).stream().map(b -> who(num(b, "user_id"))).collect(Collectors.toList()))));
            s.on("POST " + base + "/{commitment_id}/complete", r -> {
                // one round a day: completing it again the same day changes nothing
                if (s.mine(r, "challenge_done", d -> kind.equals(str(d, "kind")) && num(d, "challenge_id") == r.id("challenge_id") && day(clock()).equals(str(d, "date"))).isEmpty())
                    s.add(r, "challenge_done", o("kind", kind, "challenge_id", r.id("challenge_id"), "commitment_id", r.id("commitment_id"), "date", day(clock())));
                return new JsonObject();
            });
            s.on("GET " + base + "/monthly", r -> {
                List<JsonObject> it = s.mine(r, "challenge_done", d -> kind.equals(str(d, "kind")) && num(d, "challenge_id") == r.id("challenge_id")
                        && (r.q("month") == null || new java.text.SimpleDateFormat("MM-yyyy").format(time(str(d, "date"))).equals(r.q("month"))))
                        .stream().map(d -> o("id", num(d, "id"), "challenge_id", num(d, "challenge_id"), "date", str(d, "date"), "commitments_count", 1, "total_commitments", 1))
                        .collect(Collectors.toList());
                return o("iterations", arr(it), "commitments", arr(myBets(r, kind, r.id("challenge_id"))));
            });
        }
    }

    List<JsonObject> bets(String kind, int challenge) {
        return s.all("bets").stream().filter(b -> kind.equals(str(b, "kind")) && num(b, "challenge_id") == challenge).collect(Collectors.toList());
    }

    List<JsonObject> myBets(Req r, String kind, int challenge) { return s.mine(r, "bets", b -> kind.equals(str(b, "kind")) && num(b, "challenge_id") == challenge); }

    /** Joins a challenge with a stake of volts: refused when the balance is below the stake. */
    JsonObject bet(Req r, String kind, int challenge, JsonObject settings) {
        int stake = num(settings, "volts");
        if (stake > s.balance(r)) throw fail(422, "You don't have enough volts");
        s.all("bets").removeAll(myBets(r, kind, challenge));
        return s.add(r, "bets", merge(settings, o("kind", kind, "challenge_id", challenge, "volts", stake, "auto_renew", true,
                "rounds_won", 0, "total_rounds", 0, "total_winnings", 0, "max_streak", 0, "date", day(clock()))));
    }

    // ---- volts, store, products ----

    private void store() {
        s.on("GET /api/v2/volts/status", r -> {
            List<JsonObject> led = s.mine(r, "volts");
            int earned = led.stream().mapToInt(x -> Math.max(0, num(x, "volts"))).sum();
            String today = day(clock());
            int todays = led.stream().filter(x -> num(x, "volts") > 0 && today.equals(day(time(str(x, "created_at"))))).mapToInt(x -> num(x, "volts")).sum();
            long days = led.isEmpty() ? 1 : 1 + (clock() - time(str(led.get(0), "created_at"))) / DAY;
            return o("total_volts", s.balance(r), "volts_today", todays, "goal_today", s.data.get("daily_volts_goal").getAsInt(),
                    "daily_average", (int) (earned / days), "level", 1 + earned / 100, "level_completeness", (earned % 100) / 100.0);
        });
        s.on("GET /api/v2/feed/{target}", r -> {
            boolean world = "world".equals(r.p.get("target"));
            int first = r.q("first_id") == null ? 0 : Integer.parseInt(r.q("first_id")), last = r.q("last_id") == null ? 0 : Integer.parseInt(r.q("last_id"));
            // volts entries and, for the device and all kinds, the stimuli the app logged (kind[] as the Me tabs ask)
            String kind = r.q("kind[]");
            List<JsonObject> src = new ArrayList<>("device".equals(kind) || "reminder".equals(kind) ? List.of() : s.all("volts"));
            if ("device".equals(kind) || "all".equals(kind)) s.all("stimuli").stream().filter(x -> !x.get("deleted").getAsBoolean()).forEach(src::add);
            List<JsonObject> feed = src.stream().filter(x -> world || num(x, "user_id") == r.uid())
                    .filter(x -> "previous".equals(r.q("direction")) ? last == 0 || num(x, "id") < last : num(x, "id") > first)
                    .sorted(Comparator.comparingInt(x -> -num(x, "id"))).limit(20).map(x -> feedItem(r, x)).collect(Collectors.toList());
            return o("feeds", arr(feed));
        });
        for (String like : new String[]{"like", "unlike"})
            s.on("POST /api/v2/feed/" + like, r -> {
                for (JsonElement t : r.body.getAsJsonArray("targets")) {
                    s.all("feed_likes").removeAll(s.mine(r, "feed_likes", l -> num(l, "feed_id") == t.getAsInt()));
                    if (like.equals("like")) s.add(r, "feed_likes", o("feed_id", t.getAsInt()));
                }
                return ok();
            });
        s.on("POST /api/v2/store/redeem", r -> {
            String code = str(r.body, "code");
            for (JsonElement e : s.data.getAsJsonArray("redeem_codes")) {
                JsonObject c = e.getAsJsonObject();
                if (!str(c, "code").equalsIgnoreCase(code)) continue;
                if (!s.mine(r, "redeemed", x -> str(c, "code").equals(str(x, "code"))).isEmpty()) throw fail(422, "This code was already used");
                s.add(r, "redeemed", o("code", str(c, "code")));
                s.volts(r, num(c, "volts"), "redeem");
                return o("message", str(c, "message"), "volts", num(c, "volts"));
            }
            throw fail(404, "Invalid code");
        });
        s.on("GET /api/v2/store/buy_volts", r -> o("bundles", s.c("volts_packs")));
        s.on("POST /api/v2/store/user_credit_card", r -> {
            s.add(r, "cards", o("token", str(r.body, "token")));
            r.user.addProperty("has_credit_card", true);
            return o("message", "Card saved", "volts", 0);
        });
        s.on("POST /api/v2/store/buy_volts", r -> {
            JsonObject pack = s.content("volts_packs", num(r.body, "id"));
            if (s.mine(r, "cards").isEmpty()) throw fail(422, "Add a credit card first");
            if (!s.paymentsSucceed) throw fail(402, "The payment was declined");
            s.volts(r, num(pack, "volts"), "buy_volts");
            return o("message", "You bought " + num(pack, "volts") + " volts", "volts", num(pack, "volts"));
        });
        s.on("GET /api/v2/store/products", r -> o("products", arr(window(r, products(r)))));
        s.on("GET /api/v2/store/products/{id}", r -> o("product", product(r, s.content("products", r.id()))));
        s.on("GET /api/v2/store/products/{product_id}/purchase", r -> {
            JsonObject p = product(r, s.content("products", r.id("product_id")));
            int left = s.balance(r) - price(p, r.q("purchase_mode"));
            return o("remaining_balance", left, "message", left < 0 ? "You need " + -left + " more volts" : "You will have " + left + " volts left");
        });
        s.on("POST /api/v2/store/products/{product_id}/purchase", r -> {
            JsonObject p = product(r, s.content("products", r.id("product_id")));
            String mode = str(r.body, "purchase_mode");
            int price = price(p, mode);
            if ("trial".equals(mode) && !p.get("trialable").getAsBoolean()) throw fail(422, "The trial was already used");
            if (price > s.balance(r)) throw fail(422, "You don't have enough volts");
            s.volts(r, -price, "purchase");
            long hours = "buy".equals(mode) ? 0 : "rent".equals(mode) ? 24L * num(p, "rent_days") : num(p, "trial_duration");
            s.add(r, "purchases", o("product_id", num(p, "id"), "mode", mode, "valid_until", hours == 0 ? null : iso(clock() + hours * 3_600_000L)));
            return o("message", str(p, "name") + " unlocked");
        });
        s.on("GET /api/v2/me/products", r -> o("products", arr(products(r).stream().filter(p -> yes(str(p, "free")) || str(p.getAsJsonObject("purchase"), "mode") != null).collect(Collectors.toList()))));
        s.on("GET /api/v2/banners", r -> o("banners", s.c("banners")));
    }

    JsonObject feedItem(Req r, JsonObject x) {
        int id = num(x, "id");
        boolean stimulus = x.has("sent_at");
        return o("id", id, "kind", stimulus ? "device" : "volts", "icon", stimulus ? str(x, "type") : str(x, "reason"),
                "message", stimulus ? "Sent a " + str(x, "type") + " (" + num(x, "value") + "%)" : str(x, "message"), "volts", num(x, "volts"),
                "liked", !s.mine(r, "feed_likes", l -> num(l, "feed_id") == id).isEmpty(),
                "likes_count", s.all("feed_likes").stream().filter(l -> num(l, "feed_id") == id).count(),
                "events", list(o("id", id, "message", str(x, "message"), "created_at", str(x, "created_at"), "user", who(num(x, "user_id")))));
    }

    List<JsonObject> products(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("products")) out.add(product(r, e.getAsJsonObject().deepCopy()));
        return out;
    }

    /** A product with this user's purchase ({mode, valid_until}, empty when none) and whether a trial is left. */
    JsonObject product(Req r, JsonObject p) {
        List<JsonObject> bought = s.mine(r, "purchases", x -> num(x, "product_id") == num(p, "id"));
        JsonObject last = bought.isEmpty() ? new JsonObject() : bought.get(bought.size() - 1);
        p.add("purchase", o("mode", str(last, "mode"), "valid_until", str(last, "valid_until")));
        p.addProperty("trialable", p.has("trial_duration") && bought.stream().noneMatch(x -> "trial".equals(str(x, "mode"))));
        return p;
    }

    static int price(JsonObject p, String mode) {
        return "trial".equals(mode) ? 0 : num(p, "rent".equals(mode) ? "rent_volts" : "buy_volts");
    }

    // ---- device: user devices, shared remotes, motions ----

    private void device() {
        s.on("POST /api/v2/user_devices", r -> {
            JsonObject d = r.in();
            List<JsonObject> same = s.mine(r, "devices", x -> String.valueOf(str(x, "mac_address")).equals(str(d, "mac_address")));
            JsonObject kept = same.isEmpty() ? s.add(r, "devices", d) : merge(same.get(0), d);
            String firmware = str(kept, "firmware_version"); // a post with no firmware (after Logout) leaves the kind as it is
            if (firmware != null && !firmware.isEmpty()) r.user.addProperty("device", firmware.startsWith("A") ? "shockclock" : "lanrarex");
            return o("success", "true", "volts", null);
        });
        s.on("GET /api/v2/user_devices", r -> arr(s.mine(r, "devices")));
        s.on("GET /api/v1/me/device", r -> {
            List<JsonObject> d = s.mine(r, "devices", x -> String.valueOf(str(x, "mac_address")).equals(r.q("mac_address")));
            return o("upgrade", d.isEmpty() ? "false" : String.valueOf(yes(str(d.get(0), "upgrade"))));
        });
        s.on("GET /api/v2/remotes", r -> {
            List<JsonObject> out = new ArrayList<>(s.mine(r, "remotes"));
            for (JsonObject g : s.mine(r, "grants")) { JsonObject x = s.find("remotes", "sha", str(g, "sha")); if (x != null) out.add(x); }
            return arr(out.stream().map(this::remote).collect(Collectors.toList()));
        });
        s.on("POST /api/v2/remotes", r -> {
            // the app names the remote's link (sha) after its description; a name in use is refused
            JsonObject in = merge(o("sha", UUID.randomUUID().toString().replace("-", "")), r.in());
            if (s.find("remotes", "sha", str(in, "sha")) != null) throw fail(422, "This link is already taken");
            return remote(s.add(r, "remotes", in));
        });
        s.on("PATCH /api/v2/remotes/{id}", r -> { JsonObject in = r.in(); in.remove("id"); in.remove("sha"); in.remove("user_id"); return remote(merge(s.get(r, "remotes", r.id()), in)); });
        s.on("DELETE /api/v2/remotes/{id}", r -> { JsonObject x = s.get(r, "remotes", r.id()); s.all("remotes").remove(x); s.all("grants").removeIf(g -> str(x, "sha").equals(str(g, "sha"))); return remote(x); });
        s.on("POST /api/v2/access_grants", r -> {
            JsonObject x = sharedRemote(str(r.in(), "sha"));
            if (s.mine(r, "grants", g -> str(x, "sha").equals(str(g, "sha"))).isEmpty()) s.add(r, "grants", o("sha", str(x, "sha")));
            return remote(x);
        });
        s.on("DELETE /api/v2/access_grants/{sha}", r -> {
            JsonObject x = sharedRemote(r.p.get("sha"));
            String guest = r.q("access_grant[guest_id]");
            s.all("grants").removeIf(g -> str(x, "sha").equals(str(g, "sha")) && String.valueOf(num(g, "user_id")).equals(guest != null ? guest : String.valueOf(r.uid())));
            return remote(x);
        });
        s.on("POST /api/v2/remotes/send_stimulus", r -> {
            JsonObject x = sharedRemote(str(r.body.getAsJsonObject("remote"), "sha"));
            JsonObject st = r.body.getAsJsonObject("stimulus");
            String type = str(st, "type");
            if (type != null && x.has("can_" + type) && !x.get("can_" + type).getAsBoolean()) throw fail(403, "This remote does not allow " + type);
            s.add(r, "remote_stimuli", merge(st.deepCopy(), o("sha", str(x, "sha"), "to_user_id", num(x, "user_id"))));
            return remote(x);
        });
        s.on("GET /api/v2/dna/available_movements", r -> o("movements", s.c("movements")));
        s.on("POST /api/v2/dna/record_motion", r -> s.add(r, "motions", r.in()));
    }

    JsonObject sharedRemote(String sha) {
        JsonObject x = s.find("remotes", "sha", sha);
        if (x == null) throw fail(404, "No remote with this code");
        return x;
    }

    JsonObject remote(JsonObject x) {
        JsonObject v = x.deepCopy();
        JsonObject u = who(num(x, "user_id"));
        v.add("user", u);
        return v;
    }

    // ---- reminders, flags, subscriptions, help, policies, videos, testimonials, sharing... ----

    private void misc() {
        s.on("GET /api/v2/reminders", r -> arr(s.mine(r, "reminders")));
        s.on("POST /api/v2/reminders", r -> s.add(r, "reminders", r.in()));
        s.on("PATCH /api/v2/reminders/{id}", r -> merge(s.get(r, "reminders", r.id()), r.in()));
        s.on("GET /api/v2/me/flag", r -> arr(s.mine(r, "flags")));
        s.on("POST /api/v2/me/flag", r -> {
            String name = str(r.in(), "name");
            List<JsonObject> same = s.mine(r, "flags", f -> String.valueOf(name).equals(str(f, "name")));
            if (same.isEmpty()) s.add(r, "flags", r.in()); else merge(same.get(0), r.in());
            return new JsonObject();
        });
        BackendServer.H subs = r -> {
            JsonArray out = s.c("notification_subscriptions").getAsJsonArray();
            for (JsonElement e : out) e.getAsJsonObject().addProperty("subscribed", s.mine(r, "unsubscribed", u -> num(u, "subscription_id") == num(e.getAsJsonObject(), "id")).isEmpty());
            return out;
        };
        s.on("GET /api/v2/lanrarex_messages/subscriptions", subs);
        s.on("POST /api/v2/lanrarex_messages/subscriptions", r -> {
            for (String k : new String[]{"subscribe", "unsubscribe"})
                if (r.body.has(k)) for (JsonElement id : r.body.getAsJsonArray(k)) {
                    s.all("unsubscribed").removeAll(s.mine(r, "unsubscribed", u -> num(u, "subscription_id") == id.getAsInt()));
                    if (k.equals("unsubscribe")) s.add(r, "unsubscribed", o("subscription_id", id.getAsInt()));
                }
            return subs.on(r);
        });
        s.open("GET /api/v1/help", r -> s.c("faqs"));
        s.open("GET /api/v2/policies", r -> s.c("policies"));
        s.open("GET /api/v2/policies/{id}", r -> s.content("policies", r.id()));
        s.on("GET /api/v2/changelogs", r -> {
            JsonArray out = s.c("changelogs").getAsJsonArray();
            for (JsonElement e : out) e.getAsJsonObject().addProperty("unread", s.mine(r, "read", x -> num(x, "changelog_id") == num(e.getAsJsonObject(), "id")).isEmpty());
            return out;
        });
        s.on("POST /api/v2/changelogs/{id}/mark_as_read", r -> { s.add(r, "read", o("changelog_id", r.id())); return ok(); });
        s.open("GET /min_app_versions", r -> s.c("min_app_versions"));
        s.open("GET /media/{name}", r -> s.media(r.p.get("name")));
        s.on("GET /api/v2/intro_videos", r -> {
            JsonArray out = s.c("intro_videos").getAsJsonArray();
            for (JsonElement e : out) e.getAsJsonObject().addProperty("watched", false);
            return out;
        });
        s.on("GET /api/v2/intro_vides/{id}", r -> s.content("intro_videos", r.id()));
        s.on("GET /api/v2/history/all_events", r -> {
            // the day or week `offset` steps before the one holding current_time
            long end = time(r.q("current_time")), span = "week".equals(r.q("timeframe")) ? 7 * DAY : DAY;
            end = time(day(end == Long.MIN_VALUE ? clock() : end)) + DAY - (r.q("offset") == null ? 0 : Integer.parseInt(r.q("offset"))) * span;
            final long to = end, from = to - span;
            List<JsonObject> evs = s.mine(r, "checkins", c -> !c.get("deleted").getAsBoolean() && time(at(c)) >= from && time(at(c)) < to).stream()
                    .map(c -> o("id", num(c, "id"), "icon", "checkin", "time", at(c),
                    "message", (c.has("urged_at") ? "Urge" : c.has("completed_at") ? "Check-in" : "Note") + " logged", "note_content", str(c, "note")))
                    .sorted(Comparator.comparingLong(x -> -time(str(x, "time")))).collect(Collectors.toList());
            return arr(evs);
        });
        s.on("POST /api/v2/sharing/was_shared", r -> { s.add(r, "shares", r.in()); return o("volts", s.earn(r, "share")); });
        s.on("POST /api/v2/feedback", r -> s.add(r, "feedback", r.in()));
        s.on("GET /api/v2/testimonials/questions/all", r -> {
            // the prompts are about the user's current habit (the app keeps only the one for it)
            JsonArray qs = s.c("testimonial_questions").getAsJsonArray();
            JsonObject cur = current(r);
            for (JsonElement q : qs) if (cur != null) q.getAsJsonObject().addProperty("testimoniable_id", num(cur, "id"));
            return qs;
        });
        s.on("GET /api/v2/testimonials/signed_url", r -> { String name = UUID.randomUUID() + ".mp4"; return o("url", s.url() + "/uploads/" + name, "temp_name", name); });
        s.on("POST /api/v2/testimonials", r -> {
            JsonObject t = r.in();
            s.add(r, "testimonials", o("url", str(t, "user_media_url"), "sent_at", iso(time(str(t, "sent_at"))), "text", str(t, "text"),
                    "duration", num(t, "duration"), "target_name", str(t, "testimoniable_type")));
            return o("url", str(t, "user_media_url"));
        });
        s.on("GET /api/v2/testimonials", r -> o("testimonials", arr(s.mine(r, "testimonials"))));
        s.on("POST /api/v2/habits/{habit_id}/media", r -> {
            JsonObject m = r.in();
            s.add(r, "media", o("habit_id", r.id("habit_id"), "description", str(m, "description"), "sent_at", iso(time(str(m, "sent_at"))),
                    "url", s.url() + "/uploads/" + UUID.randomUUID() + ".jpg"));
            return o("medias", arr(s.mine(r, "media", x -> num(x, "habit_id") == r.id("habit_id"))), "volts", s.earn(r, "picture"));
        });
    }
}
