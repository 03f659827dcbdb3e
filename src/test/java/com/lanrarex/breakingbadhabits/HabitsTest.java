package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.ZapLog;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.OnBoardingInsideAppActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.AversionFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.DailyTasksActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.DailyTasksFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.DailyTrendFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.EditMyHabitFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.FragmentDashboard;
import com.lanrarex.breakingbadhabits.ui.fragments.JournalFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.MyHabitDetailFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.MyHabitsFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.OnlineHabitModuleFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.PlayAudioFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.WeeklyTrendsFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The habit dashboard and the habit screens, from sign-in onwards through
 * the Home grid's Habits hub. The user has a habit started some days ago, as the habit onboarding
 * leaves it, with no check-in yet: the tests log theirs through the app.
 */
public class HabitsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private ServiceController<BluetoothLeService> service;

    @After
    public void stopDevice() {
        if (service != null) service.destroy();
    }

    /** Pairs the simulated device, as the pairing screens leave it. */
    private void pairDevice() {
        service = Robolectric.buildService(BluetoothLeService.class).create();
        Utilities.saveDeviceInPrefs(pairFoundDevice(), app);
    }

    private static byte[] deviceValue(UUID characteristic) {
        byte[][] value = new byte[1][];
        ServiceCallbackRegistrar.getInstance().getCurrentDevice().read(characteristic, e -> value[0] = e.data());
        idle();
        return value[0];
    }

    private void add(String collection, String json) {
        server.store.computeIfAbsent(collection, k -> new ArrayList<>()).add(JsonParser.parseString(json).getAsJsonObject());
    }

    /** Signs in with the habit (and a bought product unless 0) and opens the main screen. */
    private void openMain(int daysAgo, int productId) {
        signInThroughApp();
        int me = Utilities.getUserId(app);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String started = iso.format(new Date(new Date().getTime() - daysAgo * 86_400_000L));
        add("habits", "{\"id\":7000,\"user_id\":" + me + ",\"name\":\"Stop nail biting\",\"good_behavior\":false,\"habit_template_id\":2,"
                + "\"habit_category_id\":2,\"started_at\":\"" + started + "\",\"created_at\":\"" + started + "\",\"finished\":false}");
        if (productId != 0) add("purchases", "{\"user_id\":" + me + ",\"product_id\":" + productId + ",\"mode\":\"buy\"}");
        main = launch(new Intent(app, MainActivity.class));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
    }

    private void tapTile(int grid, String name) {
        AdapterView<?> view = main.findViewById(grid);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View cell = view.getAdapter().getView(i, null, (ViewGroup) view);
            if (name.equals(text(cell, R.id.text))) tap(cell.findViewById(R.id.mainView));
        }
        settle();
    }

    /** Home -> the Habits hub -> one of its entries. */
    private View openHub(int entry) {
        tapTile(R.id.gridViewCoreApps, "Habits");
        tap(view(entry));
        settle();
        return top().getView();
    }

    /** Signs in, opens the main screen, and chooses a habit through Home -> Habits. */
    private void signInAndChooseHabit() {
        signInThroughApp();
        main = launch(new Intent(app, MainActivity.class));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        openHub(R.id.habitLayout);
        chooseHabit();
    }

    /** In the habit chooser the main screen opened, picks the first habit, then closes the chooser. */
    private void chooseHabit() {
        Activity chooser = launch(shadowOf(main).getNextStartedActivity());
        settle();
        ((AdapterView<?>) chooser.findViewById(R.id.gridView1)).performItemClick(null, 1, 1);
        settle();
        chooser.finish();
    }

    private View openDashboard(int daysAgo) {
        openMain(daysAgo, 0);
        View dashboard = openHub(R.id.habitLayout);
        assertTrue(top() instanceof FragmentDashboard);
        return dashboard;
    }

    private Fragment top() {
        return top(main.getSupportFragmentManager());
    }

    private View view(int id) {
        return top().getView().findViewById(id);
    }

    private void back() {
        main.onBackPressed();
        settle();
    }

    private String text(int id) {
        return text(top().getView(), id);
    }

    /** The toolbar's title is this text, in a colour other than the bar's. */
    private void assertTitleReadable(String title) {
        View bar = view(R.id.toolbar);
        TextView shown = find(bar, TextView.class);
        assertEquals(title, shown.getText().toString());
        assertNotEquals(((ColorDrawable) bar.getBackground()).getColor(), shown.getCurrentTextColor());
    }

    private List<JsonObject> mine(String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : server.held(collection)) if (x.get("user_id").getAsInt() == Utilities.getUserId(app)) out.add(x);
        return out;
    }

    /** A check-in, an urge and a note go to the server and come back into the local check-ins and the day's counts. */
    @Test
    public void checkInUrgeAndNoteReachServerAndCounts() {
        openDashboard(3);
        tap(view(R.id.habitCheckin));
        settle();
        assertEquals(app.getString(R.string.checked_in), ShadowToast.getTextOfLatestToast());
        assertEquals(1, DatabaseEditor.getInstance(app).getAllCheckIns(0, 7000).size());
        assertEquals("1", text(R.id.activity_habit_count));
        tap(view(R.id.urgeBtn));
        settle();
        tap(view(R.id.openNote));
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.editText)).setText("Bit one nail in a meeting");
        tap(note.findViewById(R.id.add));
        settle();
        assertEquals(3, mine("checkins").size());
        assertEquals("Bit one nail in a meeting", mine("checkins").get(2).get("note").getAsString());
        assertEquals(3, DatabaseEditor.getInstance(app).getAllCheckIns(0, 7000).size());
        assertEquals("1", text(R.id.activity_habit_count));
        assertEquals("1", text(R.id.activity_urges_count));
        assertEquals("1", text(R.id.activity_note_count));
    }

    /** On the habit's notes, today's urge count opens the urges' editor; an urge removed there is deleted on the
     *  server, and Back right after saving still runs the resync, so the removed urge leaves the phone. */
    @Test
    public void urgeRemovedFromTheDaysNotesIsDeletedOnServer() {
        openDashboard(3);
        tap(view(R.id.urgeBtn));
        settle();
        tap(view(R.id.ongoingTracking));
        settle();
        ListView days = (ListView) view(R.id.notesList);
        View today = days.getAdapter().getView(0, null, days);
        assertEquals("1", text(today, R.id.urgesCount));
        tap(today.findViewById(R.id.urgesCount));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        ListView urges = (ListView) view(R.id.editList);
        tap(urges.getAdapter().getView(0, null, urges).findViewById(R.id.crossIcon));
        tap(view(R.id.saveBtn));
        settle();
        back();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertTrue(mine("checkins").get(0).get("deleted").getAsBoolean());
        assertTrue(server.requests.contains("GET /api/v2/habit_checkins/updated"));
        assertEquals(0, DatabaseEditor.getInstance(app).getAllCheckIns(0, 7000).size());
    }

    /** With zap-on-urge switched on in the journal, an urge also zaps the paired device and logs the zap. */
    @Test
    public void urgeWithZapOnTapReachesDeviceAndZapLog() {
        pairDevice();
        Utilities.saveZapRemoteValue(app, 30);
        openDashboard(3);
        tap(view(R.id.journalBtn));
        tap(view(R.id.urgeSwitch));
        back();
        tap(view(R.id.urgeBtn));
        settle();
        List<ZapLog> zaps = DatabaseEditor.getInstance(app).getAllZapLogData();
        assertEquals(1, zaps.size());
        assertEquals("zap_type_remote", zaps.get(0).getType());
        assertArrayEquals(Lanrarex2Utilities.getStimulusBytes(Lanrarex2Utilities.ZAP_REQ, "", 30, 1), deviceValue(LanrarexGattAttributes.ZAP_UUID_LANRAREX2));
    }

    /** A check-in logged today shows in today's journal and the day's trend; deleting it removes it from both. */
    @Test
    public void checkInShowsInJournalAndTrendAndDeletingRemovesIt() {
        openDashboard(3);
        tap(view(R.id.habitCheckin));
        settle();
        tap(view(R.id.journalBtn));
        assertTrue(top() instanceof JournalFragment);
        assertEquals("1", text(R.id.activity_habit_count));
        back();
        tap(view(R.id.weeklyTrendBtn));
        assertTrue(top() instanceof WeeklyTrendsFragment);
        tap(view(R.id.habitsSwitch));
        tap(view(R.id.dailyBtn));
        assertEquals("1.0", text(R.id.averageTrend));
        // Robolectric has no media store: the phone's gallery takes the image the share stores there first
        Uri gallery = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        shadowOf(main.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(main.getContentResolver()).registerOutputStream(gallery, image);
        tap(view(R.id.shareWeeklyTrend));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", shared.getType());
        assertEquals(gallery, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(image.size() > 0);
        back();

        tap(view(R.id.habitMinus));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertTrue(mine("checkins").get(0).get("deleted").getAsBoolean());
        assertEquals("0", text(R.id.activity_habit_count));
        tap(view(R.id.journalBtn));
        assertEquals("0", text(R.id.activity_habit_count));
        back();
        tap(view(R.id.weeklyTrendBtn));
        tap(view(R.id.dailyBtn));
        assertEquals("0", text(R.id.averageTrend));
    }

    /** The Habits hub opens the dashboard on today (the habit's third day); its day navigation stops at the first day. */
    @Test
    public void dashboardOpensOnTodayAndStopsAtFirstDay() {
        openDashboard(2);
        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertTrue(view(R.id.activityGraph).getHeight() < 1920 / 3); // the day circle leaves the first screen to the rest
        screen.requestLayout(); // laid out again at the screen's own size before tapping
        idle();
        assertEquals("Day 3", text(R.id.habitDay));
        assertTrue(server.requests.contains("GET /api/v2/me/habits/current"));
        tap(view(R.id.habitForwardArrow));
        tap(view(R.id.habitForwardArrow));
        assertEquals("Day 1", text(R.id.habitDay));
        tap(view(R.id.habitForwardArrow));
        assertEquals("Day 1", text(R.id.habitDay));
        assertEquals(0.3f, view(R.id.habitForwardArrow).getAlpha(), 0.01f);
    }

    /**
     * The dashboard lists the courses of the habit's category and the day's newest logs, pulled from the server's
     * history in the same session; "see all logs" opens every log of the day.
     */
    @Test
    public void dashboardListsTheDaysLogsAndSeeAllOpensThem() {
        openDashboard(3);
        ListView courses = (ListView) view(R.id.coursesList);
        assertEquals("Hands off", text(courses.getAdapter().getView(0, null, courses), R.id.taskText));
        // a new user's first open found no history; the urges logged after it show on the next return
        for (int i = 0; i < 6; i++) {
            tap(view(R.id.urgeBtn));
            settle();
        }
        back();
        tap(view(R.id.habitLayout));
        settle();
        ListView logs = (ListView) view(R.id.alertLogsList);
        assertEquals(4, logs.getAdapter().getCount());
        assertEquals("Urge logged", text(logs.getAdapter().getView(0, null, logs), R.id.alertTitle));
        tap(view(R.id.seeAllLogs));
        assertEquals(6, ((List<?>) shadowOf(main).getNextStartedActivity().getSerializableExtra("list")).size());
    }

    /** The dashboard plays the server's intro video (intro video 2) from the stand-in's media. */
    @Test
    public void dashboardPlaysTheIntroVideo() {
        openDashboard(2);
        assertTrue(server.requests.contains("GET /api/v2/intro_vides/2"));
        assertEquals(View.VISIBLE, view(R.id.videoDashboardLayout).getVisibility());
        assertEquals(server.url() + "/media/video.mp4", shadowOf((VideoView) view(R.id.video_view)).getVideoURIString());
        assertTrue(view(R.id.video_view).isShown());
        tap(view(R.id.cancel_btn_video));
        assertTrue(!view(R.id.video_view).isShown() && !view(R.id.cancel_btn_video).isShown());
    }

    /** The Habits hub's intro course (course 7 of habit 9): its audio lesson downloads, plays to the end and is reported done. */
    @Test
    public void hubCourseAudioLessonDownloadsAndCompletes() {
        openMain(3, 0);
        ListView lessons = openHub(R.id.courseLayout).findViewById(R.id.lessons_list);
        assertTrue(server.requests.contains("GET /api/v1/habits/9/courses/7"));
        lessons.performItemClick(lessons.getAdapter().getView(0, null, lessons), 0, 0);
        settle();
        assertTrue(top() instanceof PlayAudioFragment);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        tap(view(R.id.play_button));
        waitFor("the download", () -> "Download finished".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests.contains("GET /media/audio.wav"));
        tap(view(R.id.play_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertTrue(server.requests.contains("POST /api/v1/habits/audios/12/complete"));
    }

    /** The dashboard's daily tasks -> take a picture: the photo the camera returns is uploaded to the habit on leaving. */
    @Test
    public void dailyPictureTaskUploadsThePhoto() throws Exception {
        openDashboard(3);
        tap(view(R.id.DailyTaskPanel));
        assertTrue(top() instanceof DailyTasksFragment);
        tap(view(R.id.dailyTasksSwitch));
        ListView tasks = (ListView) view(R.id.dailyTaskList);
        tasks.performItemClick(tasks.getAdapter().getView(1, null, tasks), 1, 1);
        DailyTasksActivity task = launch(shadowOf(main).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap(task.findViewById(R.id.centerCameraImg));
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
        assertEquals(7000, mine("media").get(0).get("habit_id").getAsInt());
        // the server's answer dates the picture today: the task is ticked
        View row = tasks.getAdapter().getView(1, null, tasks);
        assertEquals(R.drawable.checkmark, shadowOf(row.findViewById(R.id.taskTick).getBackground()).getCreatedFromResId());
    }

    /** The day's trend and the daily tasks open on today: only the back arrow is lit, and a step back lights both. */
    @Test
    public void dailyTrendAndTasksOpenOnTodayWithOnlyTheBackArrowLit() {
        openDashboard(3);
        tap(view(R.id.dailyTrendBtn));
        assertTrue(top() instanceof DailyTrendFragment);
        assertOnlyBackArrowLitUntilAStepBack();
        back();
        tap(view(R.id.DailyTaskPanel));
        assertTrue(top() instanceof DailyTasksFragment);
        assertOnlyBackArrowLitUntilAStepBack();
    }

    /** On today only the back arrow is lit; a step back lights the forward arrow too. */
    private void assertOnlyBackArrowLitUntilAStepBack() {
        assertEquals(0.3f, view(R.id.trendForwardArrow).getAlpha(), 0.01f);
        assertEquals(1f, view(R.id.trendBackwardArrow).getAlpha(), 0.01f);
        tap(view(R.id.trendBackwardArrow));
        assertEquals(1f, view(R.id.trendForwardArrow).getAlpha(), 0.01f);
    }

    /** The dashboard's edit shows the habit and its template's people count; "change" starts the habit chooser. */
    @Test
    public void editHabitShowsHabitAndOpensChooser() {
        openDashboard(3);
        ScrollView dashboard = (ScrollView) view(R.id.mainScroll);
        dashboard.scrollTo(0, dashboard.getChildAt(0).getHeight()); // scrolled to its end, the dashboard shows the edit bar
        idle();
        tap(view(R.id.editHabitLayout));
        settle();
        assertTrue(top() instanceof EditMyHabitFragment);
        assertEquals("Stop nail biting", text(R.id.habitName));
        assertEquals("80 people doing the same habit", text(R.id.peopleCount));
        tap(view(R.id.habitLayout));
        assertEquals(OnBoardingInsideAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Me -> My habit -> the current habit -> finish: the server marks it finished and the app shows it done. */
    @Test
    public void myHabitsFinishTheCurrentHabit() {
        openMain(30, 0);
        tap(main.findViewById(R.id.tab_me));
        settle();
        tap(view(R.id.myHabitLayout));
        settle();
        assertTrue(top() instanceof MyHabitsFragment);
        assertTitleReadable("My habit");
        tap(view(R.id.currentHabitLayout));
        settle();
        assertTrue(top() instanceof MyHabitDetailFragment);
        assertTitleReadable("My habit");
        tap(view(R.id.finishHabit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.findViewById(R.id.yesIamDone).isShown());
        assertTrue(!confirm.findViewById(R.id.yesDelete).isShown() && !confirm.findViewById(R.id.done).isShown());
        tap(confirm.findViewById(R.id.yesIamDone));
        settle();
        assertEquals("Marked as finished!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.doneLayout).getVisibility());
        assertTrue(confirm.findViewById(R.id.done).isShown() && !confirm.findViewById(R.id.yesIamDone).isShown());
        assertTrue(mine("habits").get(0).get("finished").getAsBoolean());
    }

    /** A habit chosen in the app starts with a goal and an empty commitment: My habit's "+" and the commitment's edit change it on the server. */
    @Test
    public void chosenHabitHasAGoalToChange() {
        signInAndChooseHabit();
        assertEquals("Stop nail biting", mine("habits").get(0).get("name").getAsString());
        main.finish();
        main = launch(new Intent(app, MainActivity.class));
        settle();
        tap(main.findViewById(R.id.tab_me));
        settle();
        tap(view(R.id.myHabitLayout));
        settle();
        tap(view(R.id.currentHabitLayout));
        settle();
        assertTrue(top() instanceof MyHabitDetailFragment);
        assertEquals("\"\"", text(R.id.selfCommitment));
        tap(view(R.id.plusStepper));
        settle();
        assertEquals("Reduce by 2 per day", text(R.id.reduceBy));
        assertEquals(2, mine("goals").get(0).get("goal").getAsInt());
        tap(view(R.id.editBtn));
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("", text(edit.findViewById(R.id.editText), R.id.editText));
        ((EditText) edit.findViewById(R.id.editText)).setText("For my hands");
        tap(edit.findViewById(R.id.update));
        settle();
        assertEquals("\"For my hands\"", text(R.id.selfCommitment));
        assertEquals("For my hands", mine("goals").get(0).get("message").getAsString());
    }

    /** An online habit module (Stop smoking) starts its own habit on the server; a check-in there counts for it. */
    @Test
    public void onlineModuleChecksInToItsHabit() {
        openMain(3, 19);
        tapTile(R.id.gridView1, "Stop smoking");
        assertTrue(top() instanceof OnlineHabitModuleFragment);
        JsonObject module = mine("habits").get(1);
        assertEquals("api/v2/modules/stop_smoking", module.get("module_path").getAsString());
        tap(view(R.id.habitBtn));
        settle();
        assertEquals(app.getString(R.string.checked_in), ShadowToast.getTextOfLatestToast());
        assertEquals(module.get("id").getAsInt(), mine("checkins").get(0).get("habit_id").getAsInt());
        tap(view(R.id.journalTop));
        assertTrue(top() instanceof JournalFragment);
        assertEquals("1", text(R.id.activity_habit_count));
    }

    /** The aversion stopwatch with its stimulus on sends the stimulus to the paired device; its state outlives the screen. */
    @Test
    public void aversionStopwatchStimulatesDeviceAndKeepsState() throws Exception {
        pairDevice();
        openMain(3, 0);
        openHub(R.id.aversionLayout);
        assertTrue(top() instanceof AversionFragment);
        tap(view(R.id.checkbox_stopwatch));
        startStopwatchUntilItsStimulus();
        assertArrayEquals(Lanrarex2Utilities.getStimulusBytes(Lanrarex2Utilities.VIB_REQ, "", Utilities.getAversionVibTimerValue(app), 1),
                deviceValue(LanrarexGattAttributes.VIB_UUID_LANRAREX2));
        back();
        tap(view(R.id.aversionLayout));
        assertEquals(View.VISIBLE, view(R.id.stop_timer).getVisibility());
        tap(view(R.id.stop_timer));
        tap(view(R.id.reset_timer));
    }

    /** The strength chosen in the aversion stimulus dialog is the one the stopwatch sends. */
    @Test
    public void aversionStopwatchSendsTheChosenStrength() throws Exception {
        pairDevice();
        openMain(3, 0);
        openHub(R.id.aversionLayout);
        tap(view(R.id.checkbox_stopwatch));
        tap(view(R.id.stimulus_type_stopwatch));
        Dialog stimuli = ShadowDialog.getLatestDialog();
        tap(stimuli.findViewById(R.id.vib_plus_stimuli));
        tap(stimuli.findViewById(R.id.save_stimuli));
        startStopwatchUntilItsStimulus();
        assertArrayEquals(Lanrarex2Utilities.getStimulusBytes(Lanrarex2Utilities.VIB_REQ, "", 60, 1),
                deviceValue(LanrarexGattAttributes.VIB_UUID_LANRAREX2));
        tap(view(R.id.stop_timer));
        tap(view(R.id.reset_timer));
    }

    /** Sets the aversion stopwatch's interval to 5, starts it and waits for the stimulus it sends the device. */
    private void startStopwatchUntilItsStimulus() {
        tap(view(R.id.timer_texts_layout));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.mints_value)).setText("5");
        tap(input.findViewById(R.id.input_done));
        tap(view(R.id.start_timer));
        waitFor("the stopwatch's stimulus", () -> deviceValue(LanrarexGattAttributes.VIB_UUID_LANRAREX2)[0] != 0);
    }

    /** Back from choosing a habit, the dashboard's first open shows the habit's day and its counts. */
    @Test
    public void dashboardShowsDayAndCountsRightAfterChoosingAHabit() {
        signInAndChooseHabit();
        tap(view(R.id.habitLayout));
        settle();
        assertTrue(top() instanceof FragmentDashboard);
        assertEquals("Day 1", text(R.id.habitDay));
        assertEquals("0", text(R.id.activity_habit_count));
        assertEquals("0", text(R.id.activity_urges_count));
        assertEquals("0", text(R.id.activity_note_count));
    }

    /** A habit finished in My habit, then a new one chosen: My habit lists the finished one, and Delete removes it. */
    @Test
    public void finishedHabitIsListedAndDeleted() {
        openMain(30, 0);
        tap(main.findViewById(R.id.tab_me));
        settle();
        tap(view(R.id.myHabitLayout));
        settle();
        tap(view(R.id.currentHabitLayout));
        settle();
        tap(view(R.id.finishHabit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.yesIamDone));
        settle();
        tap(confirm.findViewById(R.id.done));
        chooseHabit();
        tap(view(R.id.myHabitLayout));
        settle();
        ListView finished = (ListView) view(R.id.finishedHabitsList);
        waitFor("the finished habit listed", () -> finished.getAdapter().getCount() == 2);
        finished.performItemClick(null, 1, 1);
        settle();
        tap(view(R.id.finishHabit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesDelete));
        settle();
        assertEquals("Deleted!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.contains("DELETE /api/v2/habits/7000"));
    }

    /** A note deleted from the habit's notes leaves the day's note count there and on the dashboard, and
     *  the dashboard's alert list. */
    @Test
    public void noteDeletedFromTheNotesLeavesItsCountAndTheAlertList() {
        openDashboard(3);
        tap(view(R.id.urgeBtn));
        settle();
        tap(view(R.id.openNote));
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.editText)).setText("Bit one nail");
        tap(note.findViewById(R.id.add));
        settle();
        tap(view(R.id.ongoingTracking));
        settle();
        ListView days = (ListView) view(R.id.notesList);
        tap(days.getAdapter().getView(1, null, days).findViewById(R.id.notesLayout));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        assertEquals("-", text(days.getAdapter().getView(0, null, days), R.id.notesCount));
        back();
        assertEquals("0", text(R.id.activity_note_count));
        back();
        tap(view(R.id.habitLayout));
        settle();
        ListView logs = (ListView) view(R.id.alertLogsList);
        assertEquals(1, logs.getAdapter().getCount());
        assertEquals("Urge logged", text(logs.getAdapter().getView(0, null, logs), R.id.alertTitle));
    }

    /** On a past day the habit's "-" opens that day's check-ins, as its "+" does. */
    @Test
    public void pastDaysHabitMinusEditsCheckIns() {
        openDashboard(3);
        tap(view(R.id.habitForwardArrow));
        assertEquals("Day 3", text(R.id.habitDay));
        tap(view(R.id.habitMinus));
        settle();
        assertEquals(app.getString(R.string.habit_checkins), text(R.id.title));
    }

    /** A 30-day habit started again from its template: Continue then Restart in the restart dialog restarts it,
     *  and the first answer to "why" is sent as the finished habit's reason. */
    @Test
    public void restartingTheHabitSendsTheChosenReason() {
        openDashboard(30);
        ScrollView dashboard = (ScrollView) view(R.id.mainScroll);
        dashboard.scrollTo(0, dashboard.getChildAt(0).getHeight());
        idle();
        tap(view(R.id.editHabitLayout));
        settle();
        tap(view(R.id.habitLayout));
        Activity chooser = launch(shadowOf(main).getNextStartedActivity());
        settle();
        ((AdapterView<?>) chooser.findViewById(R.id.gridView1)).performItemClick(null, 1, 1);
        settle();
        Dialog restart = ShadowDialog.getLatestDialog();
        tap(restart.findViewById(R.id.continueLayout));
        tap(restart.findViewById(R.id.restartLayout));
        tap(restart.findViewById(R.id.okBtn));
        settle();
        assertTrue(!server.requests.contains("POST /api/v2/habits/7000/continue"));
        Dialog why = ShadowDialog.getLatestDialog();
        tap(why.findViewById(R.id.firstCircle));
        tap(why.findViewById(R.id.okBtn));
        settle();
        JsonObject old = mine("habits").get(0);
        assertTrue(old.get("finished").getAsBoolean());
        assertEquals("I'm done with this habit", old.get("finished_reason").getAsString());
        chooser.finish();
    }

    /** A downloaded audio lesson the player can't read is refused with a message, and not reported done unplayed. */
    @Test
    public void unreadableHubCourseAudioIsRefusedAndNotReportedDone() {
        openMain(3, 0);
        ListView lessons = openHub(R.id.courseLayout).findViewById(R.id.lessons_list);
        lessons.performItemClick(lessons.getAdapter().getView(0, null, lessons), 0, 0);
        settle();
        assertTrue(top() instanceof PlayAudioFragment);
        // the file the download leaves is one the player cannot read
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        tap(view(R.id.play_button));
        waitFor("the download", () -> "Download finished".equals(ShadowToast.getTextOfLatestToast()));
        tap(view(R.id.play_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals("Unable to play this audio", ShadowToast.getTextOfLatestToast());
        assertTrue(!view(R.id.play_button).isSelected());
        assertTrue(!server.requests.contains("POST /api/v1/habits/audios/12/complete"));
    }

    /** Back on the online module from its daily tasks, the day's check-in still ticks the check-in task. */
    @Test
    public void onlineModuleKeepsTheCheckInTaskTickedOnReturn() {
        openMain(3, 19);
        tapTile(R.id.gridView1, "Stop smoking");
        assertTrue(top() instanceof OnlineHabitModuleFragment);
        tap(view(R.id.habitBtn));
        settle();
        tap(view(R.id.dailyTaskTopBar));
        settle();
        assertTrue(top() instanceof DailyTasksFragment);
        tap(view(R.id.dailyTasksSwitch));
        back();
        assertTrue(top() instanceof OnlineHabitModuleFragment);
        ListView tasks = (ListView) view(R.id.dailyTaskList);
        View row = tasks.getAdapter().getView(0, null, tasks);
        assertEquals(R.drawable.checkmark, shadowOf(row.findViewById(R.id.taskTick).getBackground()).getCreatedFromResId());
        assertEquals("1/3", text(R.id.percentageDailyTask));
    }

    /** With the daily tasks switched on, the day's check-in ticks the dashboard's one task: 1 of 1 done. */
    @Test
    public void checkInCompletesTheDashboardsDailyTask() {
        openDashboard(3);
        tap(view(R.id.DailyTaskPanel));
        tap(view(R.id.dailyTasksSwitch));
        back();
        assertEquals("0/1", text(R.id.percentageDailyTask));
        tap(view(R.id.habitCheckin));
        settle();
        assertEquals("1/1", text(R.id.percentageDailyTask));
    }

    /** On a past day the notes' "-" opens that day's notes, not its urges. */
    @Test
    public void pastDaysNoteMinusEditsNotes() {
        openDashboard(3);
        tap(view(R.id.habitForwardArrow));
        tap(view(R.id.noteMinusBtn));
        settle();
        assertEquals(app.getString(R.string.notes_small_string), text(R.id.title));
    }

    /** A habit finished elsewhere (no current habit left on the server) is listed in My habit as finished. */
    @Test
    public void myHabitListsAHabitFinishedElsewhere() {
        openMain(30, 0);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject habit = mine("habits").get(0);
        habit.addProperty("finished", true);
        habit.addProperty("finished_at", iso.format(new Date(new Date().getTime() - 86_400_000L)));
        tap(main.findViewById(R.id.tab_me));
        settle();
        tap(view(R.id.myHabitLayout));
        settle();
        assertTrue(top() instanceof MyHabitsFragment);
        ListView finished = (ListView) view(R.id.finishedHabitsList);
        waitFor("the finished habit listed", () -> finished.getAdapter().getCount() == 2);
    }

}
