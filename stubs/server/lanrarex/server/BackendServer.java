/*
 * Stands in for the app's own REST backend (the server behind api/ApiInterface), which can't be had.
 * A small HTTP server on the JDK's com.sun.net.httpserver with Gson, bound to 127.0.0.1 on a free port.
 * It keeps what the app posts in memory, answers reads from what it holds, and takes the content the
 * backend authors (templates, courses, articles, products...) from data.json beside this file.
 * The endpoints themselves are listed in Routes.
 */
package lanrarex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class BackendServer {

    /** One endpoint's behaviour: returns the response body (a JsonElement, or anything Gson writes). */
    public interface H { Object on(Req r); }

    /** Thrown by a handler to answer with an HTTP error and a body. */
    public static class Fail extends RuntimeException {
        final int code; final Object body;
        Fail(int code, Object body) { super("HTTP " + code); this.code = code; this.body = body; }
    }

    static final Gson GSON = new Gson();
    /** Returned by a handler that answers 204 No Content. */
    static final Object NO_CONTENT = new Object();
    private static final String DATA = "lanrarex/server/data.json";

    /** Content the backend authors, read from data.json. */
    public final JsonObject data;
    /** Everything the app posted, by collection; each item carries the owner's user_id. */
    public final Map<String, List<JsonObject>> store = new LinkedHashMap<>();
    /** "VERB /path" of every request received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Card payments succeed only when a test switches this on; otherwise they answer unpaid. */
    public volatile boolean paymentsSucceed;

    final Map<String, JsonObject> tokens = new HashMap<>();
    private final List<Object[]> routes = new ArrayList<>();
    private final AtomicInteger busy = new AtomicInteger();
    private final HttpServer http;
    private int nextId = 1;

    /** Starts a server on 127.0.0.1 on a free port. */
    public static BackendServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            BackendServer s = new BackendServer(http);
            http.createContext("/", s::serve);
            http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private BackendServer(HttpServer http) throws Exception {
        this.http = http;
        InputStream in = getClass().getClassLoader().getResourceAsStream(DATA);
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server", DATA));
        try (InputStream stream = in) {
            // "{server}" in data.json stands for this server's address (media links point back here)
            data = JsonParser.parseString(new String(stream.readAllBytes(), StandardCharsets.UTF_8).replace("{server}", url())).getAsJsonObject();
        }
        Routes.install(this);
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** True while a request is being answered. */
    public boolean busy() { return busy.get() > 0; }

    /** Items of a collection, all users together (what tests look at). */
    public synchronized List<JsonObject> held(String collection) { return new ArrayList<>(all(collection)); }

    /** Creates an account directly, as sign-up would; returns the user record. */
    public synchronized JsonObject addUser(String name, String email, String password, boolean onboarded) {
        JsonObject u = o("id", nextId++, "name", name, "email", email.toLowerCase(), "password", password,
                "onboarded", onboarded, "locked", false, "developer", false, "anonymous", false,
                "unique_hash", UUID.randomUUID().toString().replace("-", ""), "created_at", now());
        all("users").add(u);
        return u;
    }

    /** Forgets every issued token, as when sessions expire: the next call with one gets a 401. */
    public synchronized void expireSessions() { tokens.clear(); }

    /** Forgets all that was posted, the accounts, tokens and requests (the authored content stays), as a fresh server. */
    public synchronized void reset() {
        store.clear();
        tokens.clear();
        requests.clear();
        paymentsSucceed = false;
        nextId = 1;
    }

    // ---- routing ----

    /** Registers an endpoint that needs a signed-in user, e.g. on("GET /api/v2/me/info", r -> ...). */
    void on(String spec, H h) { route(spec, h, false); }

    /** Registers an endpoint that needs no token. */
    void open(String spec, H h) { route(spec, h, true); }

    private void route(String spec, H h, boolean open) {
        String[] vp = spec.split(" ", 2);
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(vp[1]);
        StringBuffer re = new StringBuffer();
        while (m.find()) { names.add(m.group(1)); m.appendReplacement(re, m.group(1).equals("fullUrl") ? "(.+)" : "([^/]+)"); }
        m.appendTail(re);
        routes.add(new Object[]{vp[0], Pattern.compile(re.toString()), names, h, open});
    }

    private void serve(HttpExchange ex) {
        busy.incrementAndGet();
        try {
            String verb = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            verb = verb != null ? verb : ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            requests.add(verb + " " + path);
            int code = 200;
            Object out;
            try {
                out = dispatch(ex, verb, path);
            } catch (Fail f) {
                code = f.code;
                out = f.body;
            }
            if (out == NO_CONTENT) {
                ex.sendResponseHeaders(204, -1);
                return;
            }
            if (out instanceof byte[]) {
                // a file (a firmware image) goes out as it is
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(code, ((byte[]) out).length);
                try (OutputStream os = ex.getResponseBody()) { os.write((byte[]) out); }
                return;
            }
            byte[] bytes = GSON.toJson(out == null ? new JsonObject() : out instanceof JsonElement ? out : GSON.toJsonTree(out))
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            ex.close();
            busy.decrementAndGet();
        }
    }

    private synchronized Object dispatch(HttpExchange ex, String verb, String path) throws Exception {
        Map<String, List<String>> query = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            query.computeIfAbsent(dec(p[0]), k -> new ArrayList<>()).add(p.length > 1 ? dec(p[1]) : "");
        }
        byte[] in = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject body = new JsonObject();
        if (in.length > 0 && type.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
            if (e.isJsonObject()) body = e.getAsJsonObject();
        }
        for (Object[] rt : routes) {
            Matcher m = ((Pattern) rt[1]).matcher(path);
            if (!rt[0].equals(verb) || !m.matches()) continue;
            Req r = new Req(verb, path, query, body);
            @SuppressWarnings("unchecked") List<String> names = (List<String>) rt[2];
            for (int i = 0; i < names.size(); i++) r.p.put(names.get(i), dec(m.group(i + 1)));
            // the token may come as "Authorization: Bearer", as access_token in the query, or in the body
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            for (String t : new String[]{auth == null ? null : auth.replaceFirst("(?i)^bearer\\s+", ""),
                    r.q("access_token"), str(body, "access_token"), str(body, "accessToken")})
                if (r.user == null && t != null) { r.user = tokens.get(t); r.token = t; }
            if (r.user == null && !(Boolean) rt[4]) throw new Fail(401, o("error", "invalid_token", "error_description", "The access token is invalid"));
            return ((H) rt[3]).on(r);
        }
        throw new Fail(404, o("error", "Not found: " + verb + " " + path));
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** One request as a handler sees it. */
    public final class Req {
        public final String verb, path;
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, List<String>> query;
        public final JsonObject body;
        public JsonObject user;
        String token;

        Req(String verb, String path, Map<String, List<String>> query, JsonObject body) {
            this.verb = verb; this.path = path; this.query = query; this.body = body;
        }

        /** First value of a query parameter, or null. */
        public String q(String k) { List<String> v = query.get(k); return v == null || v.isEmpty() ? null : v.get(0); }

        public int id(String k) { return Integer.parseInt(p.get(k)); }

        public int id() { return id("id"); }

        public int uid() { return user.get("id").getAsInt(); }

        /** The object a body wraps ({"access_token":..,"reminder":{..}} gives the reminder), else the body less its token. */
        public JsonObject in() {
            JsonObject c = body.deepCopy();
            c.remove("access_token");
            c.remove("accessToken");
            if (c.size() == 1) for (Map.Entry<String, JsonElement> e : c.entrySet()) if (e.getValue().isJsonObject()) return e.getValue().getAsJsonObject();
            return c;
        }
    }

    // ---- the store ----

    List<JsonObject> all(String coll) { return store.computeIfAbsent(coll, k -> new ArrayList<>()); }

    /** The signed-in user's items of a collection (live objects), oldest first. */
    List<JsonObject> mine(Req r, String coll) { return mine(r, coll, x -> true); }

    List<JsonObject> mine(Req r, String coll, Predicate<JsonObject> f) {
        return all(coll).stream().filter(x -> x.get("user_id").getAsInt() == r.uid() && f.test(x)).collect(Collectors.toList());
    }

    /** Stores an item for the signed-in user, giving it an id and timestamps. */
    JsonObject add(Req r, String coll, JsonObject item) {
        item.addProperty("id", nextId++);
        item.addProperty("user_id", r.uid());
        if (!item.has("created_at")) item.addProperty("created_at", now());
        item.addProperty("updated_at", now());
        all(coll).add(item);
        return item;
    }

    /** The signed-in user's item with this id, or a 404. */
    JsonObject get(Req r, String coll, int id) {
        for (JsonObject x : mine(r, coll)) if (x.get("id").getAsInt() == id) return x;
        throw new Fail(404, o("errors", list("Not found"), "message", "Not found"));
    }

    /** Anyone's item with this id (for what users see of each other: questions, answers, comments). */
    JsonObject any(String coll, int id) {
        for (JsonObject x : all(coll)) if (x.get("id").getAsInt() == id) return x;
        throw new Fail(404, o("errors", list("Not found"), "message", "Not found"));
    }

    JsonObject find(String coll, String key, String value) {
        for (JsonObject x : all(coll)) if (value != null && value.equalsIgnoreCase(str(x, key))) return x;
        return null;
    }

    /** Copies the fields of 'from' onto 'into' and stamps updated_at. */
    static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue().deepCopy());
        into.addProperty("updated_at", now());
        return into;
    }

    /** Content authored in data.json (a copy). */
    JsonElement c(String key) { return data.get(key).deepCopy(); }

    JsonObject content(String key, int id) {
        for (JsonElement e : data.getAsJsonArray(key)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().deepCopy();
        throw new Fail(404, o("message", "Not found"));
    }

    // ---- volts: a ledger of what was earned (+) and spent (-) ----

    int balance(Req r) { return mine(r, "volts").stream().mapToInt(x -> x.get("volts").getAsInt()).sum(); }

    /** Books a change of volts and answers the Volts shape {volts, balance, reason}. */
    JsonObject volts(Req r, int amount, String reason) {
        String message = (amount > 0 ? "Earned " : "Spent ") + Math.abs(amount) + " volts: " + reason.replace('_', ' ');
        if (amount != 0) add(r, "volts", o("volts", amount, "reason", reason, "kind", "volts", "message", message));
        return o("volts", amount, "balance", balance(r), "reason", reason);
    }

    /** Earns what data.json's "earn" table gives for this action. */
    JsonObject earn(Req r, String action) {
        JsonElement v = data.getAsJsonObject("earn").get(action);
        return volts(r, v == null ? 0 : v.getAsInt(), action);
    }

    // ---- small helpers ----

    /** Builds a JSON object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], kv[i + 1] == null ? JsonNull.INSTANCE : GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    static JsonArray list(Object... items) { return GSON.toJsonTree(items).getAsJsonArray(); }

    static JsonArray arr(List<? extends JsonElement> items) { JsonArray a = new JsonArray(); items.forEach(a::add); return a; }

    static JsonObject ok() { return o("success", true); }

    /** A string found under this key in the object or any object inside it, or null. */
    static String str(JsonObject j, String key) {
        if (j == null) return null;
        JsonElement v = j.get(key);
        if (v != null && v.isJsonPrimitive()) return v.getAsString();
        for (Map.Entry<String, JsonElement> e : j.entrySet())
            if (e.getValue().isJsonObject()) { String s = str(e.getValue().getAsJsonObject(), key); if (s != null) return s; }
        return null;
    }

    static int num(JsonObject j, String key) {
        String s = str(j, key);
        return s == null || s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    static boolean yes(String s) { return "true".equals(s) || "1".equals(s); }

    static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    static String iso(long millis) { SimpleDateFormat f = new SimpleDateFormat(ISO); f.setTimeZone(TimeZone.getTimeZone("UTC")); return f.format(millis); }

    /** Wall-clock time. Robolectric turns System.currentTimeMillis() in the classes it loads into its own
     *  paused clock, while the app's Calendar reads the real one; new Date() reads the real one too. */
    static long clock() { return new java.util.Date().getTime(); }

    static String now() { return iso(clock()); }

    static String day(long millis) { return new SimpleDateFormat("yyyy-MM-dd").format(millis); }

    /** Reads the time formats the app sends and the server writes; Long.MIN_VALUE when absent or unreadable. */
    static long time(String s) {
        if (s == null || s.isEmpty()) return Long.MIN_VALUE;
        if (s.matches("\\d{10,}")) return Long.parseLong(s);
        for (String f : new String[]{ISO, "yyyy-MM-dd HH:mm:ss Z", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat p = new SimpleDateFormat(f);
                if (f.endsWith("'Z'")) p.setTimeZone(TimeZone.getTimeZone("UTC"));
                return p.parse(s).getTime();
            } catch (Exception ignored) { }
        }
        return Long.MIN_VALUE;
    }

    /** Whether an item's time field lies within [from, to] (either bound may be absent). */
    static boolean within(JsonObject x, String field, String from, String to) {
        long t = time(str(x, field)), a = time(from), b = time(to);
        return (a == Long.MIN_VALUE || t >= a) && (b == Long.MIN_VALUE || t <= b);
    }
}
