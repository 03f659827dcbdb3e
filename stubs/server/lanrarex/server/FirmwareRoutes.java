/*
 * The firmware endpoints of the backend stand-in (see BackendServer): the update check the device service makes on
 * connecting (the newest build, when the firmware recorded for the user's device is an older one of its line; nothing
 * when it is current, of another line or unknown), the firmware selector's list (FirmwareListFragment: the builds of
 * that firmware's line, none when it is unknown), both from the builds the backend offers (content it authors, newest
 * first), and a build's image, served as a file: the build's
 * version as text ended by a NUL byte (the simulated device runs the build its image names), then the program (1 KiB
 * of bytes drawn from the version).
 */
package lanrarex.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static lanrarex.server.BackendServer.arr;
import static lanrarex.server.BackendServer.o;
import static lanrarex.server.BackendServer.str;

final class FirmwareRoutes {
    private static final String[][] BUILDS = {{"5.9.10", "Longer battery life"}, {"5.9.3", "Sleep tracking fixes"}};

    private FirmwareRoutes() { }

    static void install(BackendServer s) {
        s.on("GET /api/v2/me/firmware", r -> {
            String firmware = recorded(s, r);
            return firmware == null || !older(firmware, BUILDS[0][0]) ? new JsonObject() : build(s, BUILDS[0]);
        });
        s.on("GET /api/v2/firmware", r -> {
            if (r.q("mac_address") == null || r.q("mac_address").isEmpty()) throw Routes.fail(422, "No device given");
            String firmware = recorded(s, r);
            List<JsonObject> builds = new ArrayList<>();
            for (String[] b : BUILDS) if (firmware != null && sameLine(firmware, b[0])) builds.add(build(s, b));
            return arr(builds);
        });
        s.open("GET /firmware/{version}", r -> {
            for (String[] b : BUILDS) if (b[0].equals(r.p.get("version"))) return image(b[0]);
            throw Routes.fail(404, "No such build");
        });
    }

    /** The firmware recorded for the user's device of the asked mac_address, or null when none is. */
    private static String recorded(BackendServer s, BackendServer.Req r) {
        List<JsonObject> device = s.mine(r, "devices", d -> String.valueOf(str(d, "mac_address")).equals(r.q("mac_address")));
        String firmware = device.isEmpty() ? null : str(device.get(0), "firmware_version");
        return firmware == null || firmware.isEmpty() ? null : firmware;
    }

    /** Whether two versions are of one line: the same leading letters (none for a Lanrarex, "A" for alarm-only builds). */
    private static boolean sameLine(String version, String other) {
        return version.replaceAll("\\d.*", "").equals(other.replaceAll("\\d.*", ""));
    }

    private static byte[] image(String version) {
        byte[] name = version.getBytes(StandardCharsets.US_ASCII), image = new byte[name.length + 1 + 1024];
        System.arraycopy(name, 0, image, 0, name.length);
        Random program = new Random(version.hashCode());
        for (int i = name.length + 1; i < image.length; i++) image[i] = (byte) program.nextInt(256);
        return image;
    }

    private static JsonObject build(BackendServer s, String[] b) {
        return o("version", b[0], "note", b[1], "url", s.url() + "/firmware/" + b[0], "test", false);
    }

    /** Compares dotted version numbers part by part; a version of another line (a leading letter: alarm-only builds) is not older. */
    private static boolean older(String version, String than) {
        if (!sameLine(version, than)) return false;
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt("0" + a[i].replaceAll("\\D", "")) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }
}
