/*
 * The survey-form endpoints of the backend stand-in (see BackendServer): the signed form read
 * (GravityFormsActivity, api/ApiFactoryGravityForms) and its submission (api/ApiFactoryGravityFormsV2).
 * The forms are content the backend authors, read from forms.json beside this file. Neither call
 * carries the app's token, and the form key and signature the app sends are placeholders: not checked.
 */
package lanrarex.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static lanrarex.server.BackendServer.now;
import static lanrarex.server.BackendServer.o;

final class FormRoutes {
    private static final String DATA = "lanrarex/server/forms.json";

    private FormRoutes() { }

    static void install(BackendServer s) {
        try {
            InputStream in = FormRoutes.class.getClassLoader().getResourceAsStream(DATA);
            if (in == null) in = Files.newInputStream(Paths.get("stubs/server", DATA));
            try (InputStream stream = in) {
                s.data.add("forms", JsonParser.parseString(new String(stream.readAllBytes(), StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        s.open("GET /gravityformsapi/forms/{id}", r -> o("status", 200, "response", s.content("forms", r.id())));
        s.open("POST /wp-json/gf/v2/forms/{form_id}/submissions", r -> {
            JsonObject entry = r.body.deepCopy();
            entry.addProperty("form_id", r.id("form_id"));
            entry.addProperty("created_at", now());
            s.all("form_submissions").add(entry);
            return o("is_valid", true, "page_number", 0, "confirmation_message", "Thanks for filling out the form!");
        });
    }
}
