/*
 * The wish-list endpoints of the backend stand-in (see BackendServer), for the vault's vote screen (VoteFragment):
 * the products being built (content the backend authors, read from wishlist.json beside this file) with their
 * pledges, and pledging volts to one, paid from the user's balance and refused when the balance is too low.
 */
package lanrarex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static lanrarex.server.BackendServer.arr;
import static lanrarex.server.BackendServer.num;
import static lanrarex.server.BackendServer.o;
import static lanrarex.server.BackendServer.str;

final class WishlistRoutes {
    private static final String DATA = "lanrarex/server/wishlist.json";

    private WishlistRoutes() { }

    static void install(BackendServer s) {
        try {
            InputStream in = WishlistRoutes.class.getClassLoader().getResourceAsStream(DATA);
            if (in == null) in = Files.newInputStream(Paths.get("stubs/server", DATA));
            try (InputStream stream = in) {
                s.data.add("wishlist", JsonParser.parseString(new String(stream.readAllBytes(), StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        s.on("GET /api/v2/wishlist", r -> {
            int last = r.q("last_id") == null ? 0 : Integer.parseInt(r.q("last_id"));
            int limit = r.q("limit") == null ? 20 : Integer.parseInt(r.q("limit"));
            List<JsonObject> builds = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("wishlist")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                if (num(b, "id") <= last || builds.size() == limit) continue;
                b.addProperty("pledges", s.all("pledges").stream().filter(p -> num(p, "build_id") == num(b, "id")).count());
                b.addProperty("volts_pledged", s.all("pledges").stream().filter(p -> num(p, "build_id") == num(b, "id")).mapToInt(p -> num(p, "pledge")).sum());
                builds.add(b);
            }
            return o("builds", arr(builds));
        });
        s.on("POST /api/v2/wishlist/pledge", r -> {
            JsonObject build = s.content("wishlist", num(r.body, "build_id"));
            int pledge = num(r.body, "pledge");
            if (pledge <= 0) throw Routes.fail(422, "Pledge at least one volt");
            if (pledge > s.balance(r)) throw Routes.fail(422, "You don't have enough volts");
            s.volts(r, -pledge, "pledge");
            s.add(r, "pledges", o("build_id", num(build, "id"), "pledge", pledge));
            return o("remaining_balance", s.balance(r), "build_id", num(build, "id"), "message", "You pledged " + pledge + " volts to " + str(build, "name"));
        });
    }
}
