/*
 * Robolectric tests of the app's data layer. The first test makes a real HTTP round trip from
 * ApiFactory to a local server. The others write rows through a new DatabaseEditor on the test
 * application and read them back through its query methods. Each test asserts exact counts or
 * fields, so every expected value follows directly from the rows it inserted.
 */
package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.UserInfoCallback;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.Energy;
import com.lanrarex.breakingbadhabits.model.HabitStatsDb;
import com.lanrarex.breakingbadhabits.model.VideoTestimonialLocalDB;
import com.lanrarex.breakingbadhabits.model.VoltsEventsDB;
import com.lanrarex.breakingbadhabits.model.VoltsFeedDB;
import com.lanrarex.breakingbadhabits.model.VoltsFeedResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /** An endpoint with no token parameter still gets the signed-in token, at the configured server. */
    @Test
    public void apiFactorySendsTokenToConfiguredServer() throws Exception {
        // Filled on the server's handler thread, one entry per request, holding the path and then
        // the Authorization header. The first entry therefore shows what the first call sent.
        List<String> seen = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below through getAddress, so
        // repeated runs don't clash. The second 0 keeps the default backlog.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            // A minimal user object: the success callback reads only user.name, so this name is
            // what the assertion below must see.
            byte[] body = "{\"user\":{\"id\":7,\"name\":\"Ann\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact body length is announced before writing, and closing the stream in
            // try-with-resources ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set after start so the real port is known, and before ApiFactory.getInstance is called.
        // The finally block clears it, so later tests don't see this stopped server.
        System.setProperty("lanrarex.api.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            Context context = RuntimeEnvironment.getApplication();
            // the channel Airship creates at take-off arrives signed out, as on a first start, so it is not sent here
            shadowOf(Looper.getMainLooper()).idle();
            // Stores token tok123 and user id 7 before the request. The assertion expects exactly
            // this token in a Bearer header, although getUserInfo takes no token argument.
            Utilities.saveSignInDetails(context, "tok123", "ann@example.com", 3600L, "ref", 7);
            // One-slot array so the anonymous callback can write a result the test thread reads;
            // null means no callback has run yet.
            String[] name = new String[1];
            ApiFactory.getInstance().getUserInfo(new Callback<UserInfoCallback>() {
                @Override
                public void success(UserInfoCallback info, Response response) {
                    name[0] = info.getUser().getName();
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failure also fills the slot, which ends the wait early and makes the
                    // assertion show the error instead of a timeout.
                    name[0] = "failed: " + error;
                }
            });
            // Waits at most 500 rounds of 10 ms, about five seconds. Each round idles the paused
            // main looper so a callback posted to it gets to run.
            for (int i = 0; i < 500 && name[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Ann", name[0]);
            // Checked after the name, by which point the request is known to have been handled.
            assertEquals("/api/v2/me/info Bearer tok123", seen.get(0));
        } finally {
            System.clearProperty("lanrarex.api.url");
            server.stop(0);
        }
    }

    /** The habit detail's counts: only check-ins of the given type and habit, both bounds inclusive. */
    @Test
    public void checkInCountKeepsTypeHabitAndRange() {
        DatabaseEditor db = new DatabaseEditor(RuntimeEnvironment.getApplication());
        // Check-in types are stored as enum ordinals, so the query is passed the same ints.
        int completed = CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal();
        int urged = CheckInsUtilities.CheckInType.URGED_AT.ordinal();
        // Habit 5 is completed at 1000, 2000 and 3000 and urged at 2000; habit 6 is completed at
        // 2000. Only rows 1 and 2 match completed, habit 5 and 1000 to 2000 inclusive, giving 2.
        // Row 4 alone gives 1 for urged.
        db.insertCheckIns(new CheckInsDatabase(1, 5, 1000L, "", completed));
        db.insertCheckIns(new CheckInsDatabase(2, 5, 2000L, "", completed));
        db.insertCheckIns(new CheckInsDatabase(3, 5, 3000L, "", completed));
        db.insertCheckIns(new CheckInsDatabase(4, 5, 2000L, "", urged));
        db.insertCheckIns(new CheckInsDatabase(5, 6, 2000L, "", completed));
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(1000L);
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(2000L);
        assertEquals(2, db.getCheckInsCountBetweenDatesWithType(from, to, completed, 5));
        assertEquals(1, db.getCheckInsCountBetweenDatesWithType(from, to, urged, 5));
    }

    /** The habit detail's cached stats keep each period's detail row: week and month stay apart. */
    @Test
    public void habitStatsKeepWeekAndMonthApart() {
        DatabaseEditor db = new DatabaseEditor(RuntimeEnvironment.getApplication());
        // Week and month get distinct values, 3 and 4, so a swap or a shared column would fail.
        // 7000 is the key later passed to the lookup.
        db.insertIntoHabitStats(new HabitStatsDb(1, 2, 3, 4, 7000));
        HabitStatsDb stats = db.checkIfHabitStateExistsInDb(7000);
        assertEquals(3, stats.getWeek());
        assertEquals(4, stats.getMonth());
    }

    /** A kind's volts read back with the join: each feed item with its message and its event. */
    @Test
    public void voltsOfAKindComeWithTheirEvents() {
        DatabaseEditor db = new DatabaseEditor(RuntimeEnvironment.getApplication());
        // Feed item 40, of kind volts, carries 5 volts. The event's second argument, 40, ties the
        // event to that item for the join.
        db.insertVoltsFeed(new VoltsFeedDB(40, "Ann sent you volts", "volts", 5, 2, 1, "icon.png", "all"));
        db.insertVoltEvents(new VoltsEventsDB(41, 40, "Keep going", 1000L, "Ann", "ann.png", "all", 7));
        List<VoltsFeedResponse> volts = db.getVolts("volts");
        assertEquals(1, volts.size());
        assertEquals("Ann sent you volts", volts.get(0).getMessage());
        assertEquals(5, volts.get(0).getVolts());
        assertEquals(41, volts.get(0).getDbEvents().get(0).getEventId());
        assertEquals("Keep going", volts.get(0).getDbEvents().get(0).getEventMessage());
    }

    /** A stored video testimonial reads back with the time it was recorded. */
    @Test
    public void videoTestimonialKeepsItsTime() {
        DatabaseEditor db = new DatabaseEditor(RuntimeEnvironment.getApplication());
        // Wall-clock time, so exact equality shows the stored value is neither rounded nor
        // converted.
        long now = System.currentTimeMillis();
        db.insertVideoTestimonial(new VideoTestimonialLocalDB("Stop smoking", "/tmp/v.mp4", 12750L, now, 7000, "", "Habit"));
        assertEquals(now, db.getVideoTestimonials().get(0).getTime());
    }

    /** The last stimulus log reads back the time it was logged, in milliseconds. */
    @Test
    public void lastLogKeepsItsTime() {
        DatabaseEditor db = new DatabaseEditor(RuntimeEnvironment.getApplication());
        long before = System.currentTimeMillis();
        db.logRequest("Coach", 2, "Coach", "vibrate");
        // The time is bounded below by one taken just before logging, and getTime and
        // getActualTime must agree.
        assertTrue(db.getLastLog().getTime() >= before);
        assertEquals(db.getLastLog().getTime(), db.getLastLog().getActualTime());
    }

    /** An energy reading not stored yet is kept also when existing readings are not to be updated. */
    @Test
    public void newEnergyIsStoredWithoutUpdating() {
        DatabaseEditor db = new DatabaseEditor(RuntimeEnvironment.getApplication());
        // false is the do-not-update flag. Because the reading is new, exactly one unsynced row
        // must still exist.
        db.updateEnergyLogValue(new Energy(3.5, System.currentTimeMillis(), 1, "AA:BB:CC:DD:EE:FF"), false);
        assertEquals(1, db.getUnSyncedEnergy().size());
    }
}
