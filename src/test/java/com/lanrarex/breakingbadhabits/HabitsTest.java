package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.FragmentDashboard;
import com.lanrarex.breakingbadhabits.ui.fragments.JournalFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.WeeklyTrendsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The habit dashboard and the habit screens (jobs D2-D8, D10, D11), from sign-in onwards through
 * the Home grid's Habits hub.
 */
public class HabitsTest extends AppTestBase {

    private static final long DAY = 86_400_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /** Signs in with a habit started some days ago (as the habit onboarding leaves it) and opens the main screen. */
    private void openMain(int daysAgo) {
        signInThroughApp();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String started = iso.format(new Date(new Date().getTime() - daysAgo * DAY));
        server.store.computeIfAbsent("habits", k -> new ArrayList<>()).add(JsonParser.parseString("{\"id\":" + (7000 + Utilities.getUserId(app))
                + ",\"user_id\":" + Utilities.getUserId(app) + ",\"name\":\"Stop nail biting\",\"good_behavior\":false,\"habit_template_id\":2,"
                + "\"habit_category_id\":2,\"screen_type\":\"break_habit\",\"started_at\":\"" + started + "\",\"created_at\":\"" + started
                + "\",\"finished\":false}").getAsJsonObject());
        // a note on the first day: the history the app pulls into its check-ins table when it starts
        server.store.computeIfAbsent("checkins", k -> new ArrayList<>()).add(JsonParser.parseString("{\"id\":" + (8000 + Utilities.getUserId(app))
                + ",\"user_id\":" + Utilities.getUserId(app) + ",\"habit_id\":" + (7000 + Utilities.getUserId(app)) + ",\"note\":\"Started today\",\"missed_at\":\"" + started
                + "\",\"created_at\":\"" + started + "\",\"updated_at\":\"" + started + "\",\"deleted\":false}").getAsJsonObject());
        main = launch(new Intent(app, MainActivity.class));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
    }

    /** Home -> the Habits hub tile -> one of its entries. */
    private View openHub(int entry) {
        android.widget.AdapterView<?> grid = main.findViewById(R.id.gridViewCoreApps);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, (ViewGroup) grid);
            if ("Habits".equals(text(cell, R.id.text))) tap(cell.findViewById(R.id.mainView));
        }
        settle();
        tap(top().getView().findViewById(entry));
        settle();
        return top().getView();
    }

    private View openDashboard(int daysAgo) {
        openMain(daysAgo);
        View dashboard = openHub(R.id.habitLayout);
        assertTrue(top() instanceof FragmentDashboard);
        return dashboard;
    }

    private Fragment top() {
        return top(main.getSupportFragmentManager());
    }

    private static Fragment top(FragmentManager fm) {
        Fragment found = null;
        for (Fragment f : fm.getFragments()) {
            if (f.isResumed() && f.isVisible()) {
                Fragment inner = top(f.getChildFragmentManager());
                found = inner != null ? inner : f;
            }
        }
        return found;
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private List<JsonObject> mine(String collection) {
        int me = Utilities.getUserId(app);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : server.held(collection)) if (x.get("user_id").getAsInt() == me) out.add(x);
        return out;
    }

    /** D2: the Habits hub opens the dashboard on today, the habit's fourth day. */
    @Test
    public void dashboardShowsTheHabitsDay() {
        View dashboard = openDashboard(3);
        assertEquals("Day 4", text(dashboard, R.id.habitDay));
        assertTrue(server.requests.contains("GET /api/v2/me/habits/current"));
    }

    /** D3: a check-in, an urge and a note go to the server and come back into the local check-ins and the day's counts. */
    @Test
    public void checkInUrgeAndNoteReachServerAndCounts() {
        View dashboard = openDashboard(3);
        tap(dashboard.findViewById(R.id.habitCheckin));
        settle();
        assertEquals(app.getString(R.string.checked_in), ShadowToast.getTextOfLatestToast());
        tap(dashboard.findViewById(R.id.urgeBtn));
        settle();
        tap(dashboard.findViewById(R.id.openNote));
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.editText)).setText("Bit one nail in a meeting");
        tap(note.findViewById(R.id.add));
        settle();
        List<JsonObject> logged = mine("checkins");
        assertEquals(4, logged.size());
        assertEquals("Bit one nail in a meeting", logged.get(3).get("note").getAsString());
        assertEquals(3, DatabaseEditor.getInstance(app).getAllCheckIns(0, Utilities.getCurrentHabitId(app)).size());
        assertEquals("1", text(dashboard, R.id.activity_habit_count));
        assertEquals("1", text(dashboard, R.id.activity_urges_count));
        assertEquals("1", text(dashboard, R.id.activity_note_count));
    }

    /** D5 + D4: a check-in logged today shows in today's journal and the trend; deleting it removes it from both. */
    @Test
    public void checkInShowsInJournalAndTrendAndDeletingRemovesIt() {
        View dashboard = openDashboard(3);
        tap(dashboard.findViewById(R.id.habitCheckin));
        settle();
        tap(dashboard.findViewById(R.id.journalBtn));
        settle();
        assertTrue(top() instanceof JournalFragment);
        assertEquals("1", text(top().getView(), R.id.activity_habit_count));
        main.onBackPressed();
        settle();
        dashboard = top().getView();
        tap(dashboard.findViewById(R.id.weeklyTrendBtn));
        settle();
        assertTrue(top() instanceof WeeklyTrendsFragment);
        tap(top().getView().findViewById(R.id.habitsSwitch));
        assertEquals("1.0", text(top().getView(), R.id.averageTrend));
        main.onBackPressed();
        settle();
        dashboard = top().getView();
        tap(dashboard.findViewById(R.id.habitMinus));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertTrue(mine("checkins").get(1).get("deleted").getAsBoolean());
        assertEquals("0", text(dashboard, R.id.activity_habit_count));
        tap(dashboard.findViewById(R.id.journalBtn));
        settle();
        assertEquals("0", text(top().getView(), R.id.activity_habit_count));
        main.onBackPressed();
        settle();
        dashboard = top().getView();
        tap(dashboard.findViewById(R.id.weeklyTrendBtn));
        settle();
        assertEquals("0", text(top().getView(), R.id.averageTrend));
    }

    /** D2 rule: the day navigation goes back to the habit's first day and refuses the days before it. */
    @Test
    public void dayNavigationStopsAtTheFirstDay() {
        View dashboard = openDashboard(2);
        assertEquals("Day 3", text(dashboard, R.id.habitDay));
        tap(dashboard.findViewById(R.id.habitForwardArrow));
        tap(dashboard.findViewById(R.id.habitForwardArrow));
        assertEquals("Day 1", text(dashboard, R.id.habitDay));
        tap(dashboard.findViewById(R.id.habitForwardArrow));
        assertEquals("Day 1", text(dashboard, R.id.habitDay));
        assertEquals(0.3f, dashboard.findViewById(R.id.habitForwardArrow).getAlpha(), 0.01f);
    }
}

