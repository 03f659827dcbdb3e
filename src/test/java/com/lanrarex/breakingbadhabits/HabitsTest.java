package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleManager;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.ZapLog;
import com.google.gson.JsonParser;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.OnBoardingInsideAppActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.AversionFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.DailyTasksActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.DailyTasksFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.EditMyHabitFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.FragmentDashboard;
import com.lanrarex.breakingbadhabits.ui.fragments.MyHabitDetailFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.MyHabitsFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.OnlineHabitModuleFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.JournalFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.WeeklyTrendsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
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

    /** The database helper is a static singleton: a new one for each test's app, not the last test's. */
    @Before
    public void freshDatabase() throws Exception {
        Field instance = DatabaseEditor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Signs in with a habit started some days ago (as the habit onboarding leaves it) and opens the main screen. */
    private void openMain(int daysAgo) {
        signInThroughApp();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String started = iso.format(new Date(new Date().getTime() - daysAgo * DAY));
        server.store.computeIfAbsent("habits", k -> new ArrayList<>()).add(JsonParser.parseString("{\"id\":" + 7000
                + ",\"user_id\":" + Utilities.getUserId(app) + ",\"name\":\"Stop nail biting\",\"good_behavior\":false,\"habit_template_id\":2,"
                + "\"habit_category_id\":2,\"screen_type\":\"break_habit\",\"started_at\":\"" + started + "\",\"created_at\":\"" + started
                + "\",\"finished\":false}").getAsJsonObject());
        // a note on the first day: the history the app pulls into its check-ins table when it starts
        server.store.computeIfAbsent("checkins", k -> new ArrayList<>()).add(JsonParser.parseString("{\"id\":" + 8000
                + ",\"user_id\":" + Utilities.getUserId(app) + ",\"habit_id\":" + 7000 + ",\"note\":\"Started today\",\"missed_at\":\"" + started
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

    /** D3: with zap-on-urge switched on in the journal, an urge also zaps the paired device and logs the zap. */
    @Test
    public void urgeWithZapOnTapReachesDeviceAndZapLog() {
        ServiceController<BluetoothLeService> service = Robolectric.buildService(BluetoothLeService.class).create();
        try {
            BleDevice[] found = new BleDevice[1];
            BleManager.get(app).startScan(e -> found[0] = e.device());
            idle();
            ServiceCallbackRegistrar.getInstance().requestPair(found[0], null);
            idle();
            Utilities.saveDeviceInPrefs(found[0], app);
            Utilities.saveZapRemoteValue(app, 30);
            View dashboard = openDashboard(3);
            tap(dashboard.findViewById(R.id.journalBtn));
            tap(top().getView().findViewById(R.id.urgeSwitch));
            main.onBackPressed();
            settle();
            tap(top().getView().findViewById(R.id.urgeBtn));
            settle();
            List<ZapLog> zaps = DatabaseEditor.getInstance(app).getAllZapLogData();
            assertEquals(1, zaps.size());
            assertEquals("zap_type_remote", zaps.get(0).getType());
            byte[][] value = new byte[1][];
            ServiceCallbackRegistrar.getInstance().getCurrentDevice().read(LanrarexGattAttributes.ZAP_UUID_LANRAREX2, e -> value[0] = e.data());
            idle();
            assertArrayEquals(Lanrarex2Utilities.getStimulusBytes(Lanrarex2Utilities.ZAP_REQ, "", 30, 1), value[0]);
        } finally {
            service.destroy();
        }
    }

    /** D5 + D4: a check-in logged today shows in today's journal and the day's trend; deleting it removes it from both. */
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
        tap(top().getView().findViewById(R.id.dailyBtn));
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
        tap(top().getView().findViewById(R.id.dailyBtn));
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

    /** D7: the dashboard's edit opens the habit editor with the habit and its template's people count; "change" starts the habit chooser. */
    @Test
    public void editHabitShowsHabitAndOpensChooser() {
        View dashboard = openDashboard(3);
        tap(dashboard.findViewById(R.id.editHabitLayout));
        settle();
        assertTrue(top() instanceof EditMyHabitFragment);
        View editor = top().getView();
        assertEquals("Stop nail biting", text(editor, R.id.habitName));
        assertEquals("80 people doing the same habit", text(editor, R.id.peopleCount));
        tap(editor.findViewById(R.id.habitLayout));
        assertEquals(OnBoardingInsideAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** D8: Me -> My habit -> the current habit -> finish: the server marks it finished and the app shows it done. */
    @Test
    public void myHabitsFinishTheCurrentHabit() {
        openMain(30);
        tap(main.findViewById(R.id.tab_me));
        settle();
        tap(top().getView().findViewById(R.id.myHabitLayout));
        settle();
        assertTrue(top() instanceof MyHabitsFragment);
        tap(top().getView().findViewById(R.id.currentHabitLayout));
        settle();
        assertTrue(top() instanceof MyHabitDetailFragment);
        tap(top().getView().findViewById(R.id.finishHabit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.yesIamDone));
        settle();
        assertEquals("Marked as finished!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.doneLayout).getVisibility());
        assertTrue(mine("habits").get(0).get("finished").getAsBoolean());
    }

    /** D10: an online habit module (Stop smoking) starts its own habit on the server; a check-in there counts for it. */
    @Test
    public void onlineModuleChecksInToItsHabit() {
        signInThroughApp();
        server.store.computeIfAbsent("purchases", k -> new ArrayList<>()).add(JsonParser.parseString("{\"user_id\":"
                + Utilities.getUserId(app) + ",\"product_id\":19,\"mode\":\"buy\"}").getAsJsonObject());
        main = launch(new Intent(app, MainActivity.class));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        android.widget.AdapterView<?> grid = main.findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, (ViewGroup) grid);
            if ("Stop smoking".equals(text(cell, R.id.text))) tap(cell.findViewById(R.id.mainView));
        }
        settle();
        assertTrue(top() instanceof OnlineHabitModuleFragment);
        JsonObject habit = mine("habits").get(0);
        assertEquals("api/v2/modules/stop_smoking", habit.get("module_path").getAsString());
        tap(top().getView().findViewById(R.id.habitBtn));
        settle();
        assertEquals(app.getString(R.string.checked_in), ShadowToast.getTextOfLatestToast());
        assertEquals(habit.get("id").getAsInt(), mine("checkins").get(0).get("habit_id").getAsInt());
    }

    /** D11: the aversion stopwatch with its stimulus on sends the stimulus to the paired device; its state outlives the screen. */
    @Test
    public void aversionStopwatchStimulatesDeviceAndKeepsState() throws Exception {
        ServiceController<BluetoothLeService> service = Robolectric.buildService(BluetoothLeService.class).create();
        try {
            BleDevice[] found = new BleDevice[1];
            BleManager.get(app).startScan(e -> found[0] = e.device());
            idle();
            ServiceCallbackRegistrar.getInstance().requestPair(found[0], null);
            idle();
            Utilities.saveDeviceInPrefs(found[0], app);
            openMain(3);
            View aversion = openHub(R.id.aversionLayout);
            assertTrue(top() instanceof AversionFragment);
            Utilities.saveFirmwareVersion(app, "6.0.62");
            tap(aversion.findViewById(R.id.checkbox_stopwatch));
            tap(aversion.findViewById(R.id.timer_texts_layout));
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.mints_value)).setText("5");
            tap(input.findViewById(R.id.input_done));
            tap(aversion.findViewById(R.id.start_timer));
            Thread.sleep(1500);
            idle();
            byte[][] value = new byte[1][];
            ServiceCallbackRegistrar.getInstance().getCurrentDevice().read(LanrarexGattAttributes.VIB_UUID_LANRAREX2, e -> value[0] = e.data());
            idle();
            assertArrayEquals(Lanrarex2Utilities.getStimulusBytes(Lanrarex2Utilities.VIB_REQ, "", Utilities.getVibStopwatchValue(app), 1), value[0]);

            main.onBackPressed();
            settle();
            tap(top().getView().findViewById(R.id.aversionLayout));
            assertEquals(View.VISIBLE, top().getView().findViewById(R.id.stop_timer).getVisibility());
            tap(top().getView().findViewById(R.id.stop_timer));
            tap(top().getView().findViewById(R.id.reset_timer));
        } finally {
            service.destroy();
        }
    }

    /** D6: the dashboard's daily tasks -> take a picture: the photo the camera returns is uploaded to the habit on leaving. */
    @Test
    public void dailyPictureTaskUploadsThePhoto() throws Exception {
        View dashboard = openDashboard(3);
        tap(dashboard.findViewById(R.id.DailyTaskPanel));
        settle();
        assertTrue(top() instanceof DailyTasksFragment);
        tap(top().getView().findViewById(R.id.dailyTasksSwitch));
        ListView tasks = top().getView().findViewById(R.id.dailyTaskList);
        tasks.performItemClick(tasks.getAdapter().getView(1, null, tasks), 1, 1);
        DailyTasksActivity task = launch(shadowOf(main).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap(task.findViewById(R.id.cameraImg));
        Intent camera = null;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(task).getNextStartedActivityForResult()) != null; )
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) camera = started.intent;
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(task).receiveResult(camera, Activity.RESULT_OK, null);
        task.onBackPressed();
        settle();
        List<JsonObject> media = mine("media");
        assertEquals(1, media.size());
        assertEquals(7000, media.get(0).get("habit_id").getAsInt());
    }
}


