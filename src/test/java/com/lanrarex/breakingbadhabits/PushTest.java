package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrarex.breakingbadhabits.background.AlarmNotificationReceiver;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.MyFirebaseMessagingService;
import com.lanrarex.breakingbadhabits.background.MyGcmListenerService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.ui.ArticleDetailActivity;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.VideoPreviewActivity;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.TestimonialModel;
import com.lanrarex.breakingbadhabits.ui.fragments.VideoTestimonialEntries;
import com.lanrarex.breakingbadhabits.ui.fragments.VideoTestimonialFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.RoutineGroupedFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.TasksMorningRoutineFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Pushes as the push services hand them to the app's receivers, local reminders, and
 * testimonials from the main screen's module, against the backend stand-in and the simulated device.
 */
public class PushTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final JsonArray products = server.data.getAsJsonArray("products").deepCopy();
    private ServiceController<BluetoothLeService> device;

    @After
    public void tearDown() {
        server.data.add("products", products);
        if (device != null) device.destroy();
    }

    private static Bundle bundle(String... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) b.putString(pairs[i], pairs[i + 1]);
        return b;
    }

    private static void firebasePush(String... pairs) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle(pairs)));
        idle();
    }

    /** Signs in through the app and opens the main screen. */
    private MainActivity home() {
        signInThroughApp();
        MainActivity main = launch(new Intent(app, MainActivity.class));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return main;
    }

    /** Taps the module's Home tile. */
    private static void openTile(MainActivity main, String name) {
        for (int id : new int[]{R.id.gridView1, R.id.gridViewCoreApps}) {
            AdapterView<?> grid = main.findViewById(id);
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                View cell = grid.getAdapter().getView(i, null, grid);
                if (name.equals(((TextView) cell.findViewById(R.id.text)).getText().toString())) cell.findViewById(R.id.mainView).performClick();
            }
        }
        settle();
    }

    private Notification lastNotification() {
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        return shown.get(shown.size() - 1);
    }

    /** A data push with a vibration and a Z85 script: the connected device gets both. */
    @Test
    public void dataPushCarryingAStimulusReachesTheDevice() {
        device = Robolectric.buildService(BluetoothLeService.class).create();
        pairFoundDevice();

        firebasePush("title", "Coach", "extra", "{'data-id':'sigvibro_70_1','subtitle':'sigHelloWorld'}");

        byte[][] script = new byte[1][];
        ServiceCallbackRegistrar.getInstance().getCurrentDevice().read(LanrarexGattAttributes.APPLICATION_DOWNLOAD_CHARACTERISTIC_LANRAREX2, e -> script[0] = e.data());
        idle();
        assertArrayEquals(new byte[]{0x50, 0x42, (byte) 0x86, 0x4F, (byte) 0xD2, 0x6F, (byte) 0xB5, 0x59, (byte) 0xF7, 0x5B}, script[0]);
        // logged as a vibration the device took (2; one it could not take logs 6)
        assertEquals(2, DatabaseEditor.getInstance(app).getLastLog().getAction());
        assertEquals("Coach", DatabaseEditor.getInstance(app).getLastLog().getTitle());
    }

    /** A stimulus pushed while the last one still runs (1280 ms a repeat) waits for it, so the two don't overlap. */
    @Test
    public void stimulusPushedDuringAnotherWaitsForIt() {
        device = Robolectric.buildService(BluetoothLeService.class).create();
        pairFoundDevice();
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        push.onMessageReceived(new RemoteMessage(bundle("title", "Coach", "extra", "{'data-id':'sigvibro_70_1'}")));
        idle();
        push.onMessageReceived(new RemoteMessage(bundle("title", "Coach", "extra", "{'data-id':'sigvibro_60_1'}")));
        idle();
        assertEquals(1, DatabaseEditor.getInstance(app).getAllPushLogs().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1280));
        assertEquals(2, DatabaseEditor.getInstance(app).getAllPushLogs().size());
    }

    /** With pushed stimuli switched off (Me tab), a stimulus push sends nothing and logs nothing. */
    @Test
    public void pushedStimuliCanBeSwitchedOff() {
        Utilities.saveIsPushStimulusDisabled(app, true);
        firebasePush("title", "Coach", "extra", "{'data-id':'sigshock_80_1'}");
        assertTrue(DatabaseEditor.getInstance(app).getAllPushLogs().isEmpty());
    }

    /** A push without a stimulus (here a volts refresh) is logged as a message (111), with no notification. */
    @Test
    public void voltsPushIsLoggedNotShown() {
        firebasePush("title", "Volts", "extra", "{'refresh_volts':'true'}");
        assertEquals(111, DatabaseEditor.getInstance(app).getLastLog().getAction());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    /** A push with a title shows a notification whose tap opens the main screen. */
    @Test
    public void pushWithATitleShowsANotificationThatOpensMain() throws Exception {
        firebasePush("title", "New lesson", "body", "Your next lesson is ready");
        Notification shown = lastNotification();
        assertEquals("New lesson", shown.extras.getString(Notification.EXTRA_TITLE));
        shown.contentIntent.send();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Urban Airship, as the application takes it off: a push about an article shows in its grouped notification and opens the article. */
    @Test
    public void airshipPushAboutAnArticleOpensIt() throws Exception {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtras(bundle("com.urbanairship.push.ALERT", "Someone replied", "article_id", "12", "comment_id", "3")));
        idle();
        Notification shown = lastNotification();
        assertEquals("1" + app.getString(R.string.new_notification), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Someone replied", shown.extras.getString(Notification.EXTRA_TEXT));
        shown.contentIntent.send();
        idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12", open.getStringExtra("articleId_"));
    }

    /** The channel Airship creates when the app starts reaches the app, and Me shows it. */
    @Test
    public void airshipChannelShowsOnMe() {
        MainActivity main = home();
        tap(main.findViewById(R.id.tab_me));
        settle();
        assertTrue(((TextView) main.findViewById(R.id.channelId)).getText().toString().matches("[0-9a-f]{8}-[0-9a-f-]{27}"));
    }

    /** The channel Airship created at take-off is passed on only once a user signs in, then held for that user. */
    @Test
    public void airshipChannelReachesTheServerAtSignIn() {
        idle();
        assertTrue(server.held("stimuli_channels").isEmpty());
        signInThroughApp();
        settle();
        assertEquals(1, server.held("stimuli_channels").size());
        assertEquals(Utilities.getChannelId(app), server.held("stimuli_channels").get(0).get("channel").getAsString());
        assertEquals(Utilities.getUserId(app), server.held("stimuli_channels").get(0).get("user_id").getAsInt());
    }

    /** An Intercom push goes to Intercom, which the application initialised and which shows it; another is only noted. */
    @Test
    public void intercomPushGoesToIntercom() {
        MyGcmListenerService gcm = Robolectric.buildService(MyGcmListenerService.class).create().get();
        gcm.onMessageReceived("sender", bundle("receiver", "intercom_sdk", "message", "Hi"));
        gcm.onMessageReceived("sender", bundle("message", "other"));
        List<String> seen = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyGcmListenerService")) seen.add(item.msg);
        assertEquals(List.of("on message recive", "onintercom message", "on message recive", "other gcm message"), seen);
        assertEquals("Hi", lastNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * Routines -> evening routine -> add five tasks, the last with a reminder: its reminders are set, and one that fires
     * shows the routine's title and text; the list dragged on to the fifth task, it is completed (in the routine's
     * window) and its Edit opens with the reminder's time picker shown, and the time set there is scheduled.
     */
    @Test
    public void routineReminderShowsItsTitleAndText() {
        MainActivity main = home();
        openTile(main, "Routines");
        tap(page(main, RoutineGroupedFragment.class).findViewById(R.id.eveningRoutineLayout));
        // five tasks, the one with a reminder last
        for (String name : new String[]{"Read", "Pack", "Floss", "Plan", "Stretch"}) {
            tap(page(main, TasksMorningRoutineFragment.class).findViewById(R.id.addTaskBtn));
            Dialog add = ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(R.id.taskNameEditText)).setText(name);
            if (name.equals("Stretch")) tap(add.findViewById(R.id.reminderSwitch));
            tap(add.findViewById(R.id.addBtn));
            settle();
        }
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getBooleanExtra("IS_routine_reminder", false)).findFirst().get());
        idle();
        Notification shown = lastNotification();
        assertEquals(ReminderUtilities.getRoutineReminderTexts(false), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ReminderUtilities.getRoutineReminderTexts(true), shown.extras.getString(Notification.EXTRA_TEXT));

        // the list of 200 dp shows the first rows: a finger drags it on to the fifth, which opens its Edit
        ListView tasks = page(main, TasksMorningRoutineFragment.class).findViewById(R.id.tasksList);
        for (int i = 0; i < 10 && tasks.getLastVisiblePosition() < 4; i++) drag(tasks, tasks.getHeight() / 2);
        assertTrue("the fifth task is not reached", tasks.getLastVisiblePosition() >= 4);
        View fifth = tasks.getChildAt(4 - tasks.getFirstVisiblePosition());
        assertEquals("Stretch", text(fifth, R.id.taskTitle));
        // it is completed when the phone's clock lies in the routine's window (as the app reads it); else an alert says why not
        Calendar now = Calendar.getInstance(), from = Calendar.getInstance(), to = Calendar.getInstance();
        from.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineStartTime(app));
        to.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineEndTime(app));
        from.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), from.get(Calendar.HOUR_OF_DAY), from.get(Calendar.MINUTE), 0);
        to.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), to.get(Calendar.HOUR_OF_DAY), to.get(Calendar.MINUTE), 0);
        tap(fifth.findViewById(R.id.mainView));
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        if (now.after(from) && now.before(to)) {
            tap(asked.getButton(DialogInterface.BUTTON_POSITIVE));
            settle();
            JsonObject stretch = server.held("routines").get(4);
            assertEquals("Stretch", stretch.get("subject").getAsString());
            assertEquals(stretch.get("id").getAsInt(), server.held("routine_done").get(0).get("calendar_event_id").getAsInt());
        } else {
            assertFalse(asked.getButton(DialogInterface.BUTTON_NEGATIVE).isShown()); // the alert, not the confirmation
            asked.dismiss();
        }
        fifth = tasks.getChildAt(4 - tasks.getFirstVisiblePosition());
        reach(fifth.findViewById(R.id.mainView));
        fifth.findViewById(R.id.mainView).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        TimePicker picker = edit.findViewById(R.id.timePicker);
        assertTrue(((Switch) edit.findViewById(R.id.reminderSwitch)).isChecked() && picker.isShown());
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        picker.setHour(hour);
        picker.setMinute(45);
        edit.findViewById(R.id.addBtn).performClick();
        waitFor("the edited reminder's alarm", () -> alarms.getScheduledAlarms().stream().anyMatch(a -> {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(a.triggerAtTime);
            return shadowOf(a.operation).getSavedIntent().getIntExtra("reminder_type_extra", -1) == AlarmNotificationReceiver.ReminderType.ROUTINE_CUSTOM_REMINDER.ordinal()
                    && at.get(Calendar.HOUR_OF_DAY) == hour && at.get(Calendar.MINUTE) == 45;
        }));
    }

    /** Home -> Testimonials -> share as text: the written testimonial reaches the server. */
    @Test
    public void writtenTestimonialIsPosted() {
        signInThroughApp();
        // the user's current habit (Home keeps its id), which the server's testimonial prompt is about
        server.store.computeIfAbsent("habits", k -> new ArrayList<>()).add(JsonParser.parseString("{'id':7000,'user_id':" + Utilities.getUserId(app)
                + ",'name':'Stop smoking','habit_template_id':1,'started_at':'2024-01-01T00:00:00.000Z','created_at':'2024-01-01T00:00:00.000Z','finished':false}").getAsJsonObject());
        MainActivity main = launch(new Intent(app, MainActivity.class));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        openTile(main, "Testimonials");
        View page = page(main, VideoTestimonialFragment.class);
        page.findViewById(R.id.startScreen).performClick();
        RecyclerView carousel = page.findViewById(R.id.recyclerView);
        carousel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        carousel.layout(0, 0, 1080, 1920);
        carousel.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shareViaText).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        String story = "I stopped smoking after ten years and I feel so much better every single day now, "
                + "my lungs are clearer and my family is proud of me for finally doing it";
        ((EditText) input.findViewById(R.id.content)).setText(story);
        input.findViewById(R.id.doneBtn).performClick();
        settle();
        assertEquals(story, server.held("testimonials").get(0).get("text").getAsString());
        // Past Entries lists it with the day it was sent
        tap(page(main, VideoTestimonialFragment.class).findViewById(R.id.pastEntries));
        ListView entries = page(main, VideoTestimonialEntries.class).findViewById(R.id.listView);
        waitFor("the past entries", () -> entries.getAdapter() != null);
        View entry = entries.getAdapter().getView(0, null, entries);
        assertEquals(Utilities.getDateTimeTestimonialFormat(Calendar.getInstance().getTimeInMillis()), text(entry, R.id.submitionBtn));
    }

    /**
     * The preview of a recorded video submits it: it goes to the signed URL and is posted as a testimonial.
     * (The camera screen's recording timer re-posts itself at once, without end, which the paused looper can't idle
     * through; so the test starts from the file the camera hands to the preview.)
     */
    @Test
    public void recordedVideoIsUploaded() throws Exception {
        signInThroughApp();
        File video = new File(app.getCacheDir(), "testimonial.mp4");
        Files.write(video.toPath(), new byte[4096]);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(video)), MediaMetadataRetriever.METADATA_KEY_DURATION, "12750");
        TestimonialModel about = new Gson().fromJson(server.data.getAsJsonArray("testimonial_questions").get(0), TestimonialModel.class);
        VideoPreviewActivity preview = launch(new Intent(app, VideoPreviewActivity.class).putExtra("file", video.getPath()).putExtra("testimonial", about));
        preview.findViewById(R.id.submitBtn).performClick();
        waitFor("the posted testimonial", () -> !server.held("testimonials").isEmpty());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("PUT /uploads/")));
        assertTrue(server.held("testimonials").get(0).get("url").getAsString().endsWith(".mp4"));
    }

    /** A recorded video submitted while the phone was offline: its upload fails and it waits on the phone. */
    private VideoPreviewActivity failedVideoPreview() throws Exception {
        File video = new File(app.getCacheDir(), "testimonial.mp4");
        Files.write(video.toPath(), new byte[4096]);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(video)), MediaMetadataRetriever.METADATA_KEY_DURATION, "12750");
        TestimonialModel about = new Gson().fromJson(server.data.getAsJsonArray("testimonial_questions").get(0), TestimonialModel.class);
        VideoPreviewActivity preview = launch(new Intent(app, VideoPreviewActivity.class).putExtra("file", video.getPath()).putExtra("testimonial", about));
        System.setProperty("lanrarex.api.url", "http://127.0.0.1:9");
        preview.findViewById(R.id.submitBtn).performClick();
        waitFor("the failed upload", () -> preview.findViewById(R.id.errorBtnLayout).getVisibility() == View.VISIBLE);
        System.setProperty("lanrarex.api.url", server.url());
        return preview;
    }

    /** A video whose upload failed goes up on retry as a submitted one does: its length in seconds, and it no longer waits on the phone. */
    @Test
    public void retriedVideoIsPostedLikeASubmittedOne() throws Exception {
        // static: an upload cut off by an earlier test's end would hold the queue
        VideoTestimonialSyncManager.syncInProcessVideo = false;
        VideoTestimonialSyncManager.pendingVideos.clear();
        signInThroughApp();
        failedVideoPreview().findViewById(R.id.retryBtn).performClick();
        waitFor("the posted testimonial", () -> !server.held("testimonials").isEmpty());
        assertEquals(12, server.held("testimonials").get(0).get("duration").getAsLong());
        settle();
        assertTrue(DatabaseEditor.getInstance(app).getVideoTestimonials().isEmpty());
    }

    /** The testimonial camera's instructions, once seen, are kept on the account when the main screen opens. */
    @Test
    public void seenCameraInstructionsAreKeptOnTheAccount() {
        UserFlagsManager.syncInProcessFlags = false; // static: a sync cut off by an earlier test's end would hold it
        signInThroughApp();
        Utilities.saveHasCameraInstructionShown(app, true);
        launch(new Intent(app, MainActivity.class));
        settle();
        waitFor("the posted flag", () -> server.held("flags").stream().anyMatch(f -> "shown_testimonial_camera".equals(f.get("name").getAsString())));
    }

    /** Home -> Testimonials -> Past Entries, with a video whose upload failed waiting on the phone and the given number of entries sent earlier. */
    private ListView pastEntriesWithAFailedVideo(int sent) throws Exception {
        // static: an upload cut off by an earlier test's end would hold the queue
        VideoTestimonialSyncManager.syncInProcessVideo = false;
        VideoTestimonialSyncManager.pendingVideos.clear();
        signInThroughApp();
        server.store.computeIfAbsent("habits", k -> new ArrayList<>()).add(JsonParser.parseString("{'id':7000,'user_id':" + Utilities.getUserId(app)
                + ",'name':'Stop smoking','habit_template_id':1,'started_at':'2024-01-01T00:00:00.000Z','created_at':'2024-01-01T00:00:00.000Z','finished':false}").getAsJsonObject());
        for (int i = 0; i < sent; i++) {
            server.store.computeIfAbsent("testimonials", k -> new ArrayList<>()).add(JsonParser.parseString("{'id':" + (8000 + i) + ",'user_id':" + Utilities.getUserId(app)
                    + ",'text':'Day " + i + " without a cigarette','sent_at':'2024-03-01T10:00:00.000Z','target_name':'Habit'}").getAsJsonObject());
        }
        failedVideoPreview().findViewById(R.id.exitBtn).performClick();

        MainActivity main = launch(new Intent(app, MainActivity.class));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        openTile(main, "Testimonials");
        page(main, VideoTestimonialFragment.class).findViewById(R.id.startScreen).performClick();
        tap(page(main, VideoTestimonialFragment.class).findViewById(R.id.pastEntries));
        ListView entries = page(main, VideoTestimonialEntries.class).findViewById(R.id.listView);
        waitFor("the past entries", () -> entries.getAdapter() != null && entries.getChildCount() > 0);
        return entries;
    }

    /** A failed video sent again from Past Entries plays, once up, from the address it was posted with. */
    @Test
    public void resentEntryPlaysItsUploadedVideo() throws Exception {
        ListView entries = pastEntriesWithAFailedVideo(0);
        tap(entries.getChildAt(0).findViewById(R.id.submitionBtn));
        waitFor("the posted testimonial", () -> !server.held("testimonials").isEmpty());
        settle();
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        settle();
        assertEquals(server.held("testimonials").get(0).get("url").getAsString(),
                top(((MainActivity) entries.getContext()).getSupportFragmentManager()).getArguments().getString("url"));
    }

    /** A sent entry's date, tapped after a scroll, does not send again a video whose upload failed (its row showed that video). */
    @Test
    public void sentEntryDateDoesNotResendAFailedVideo() throws Exception {
        // the testimonials sent earlier, more than the screen holds
        ListView entries = pastEntriesWithAFailedVideo(20);
        // scrolled on, the failed video's row leaves the screen and is reused for a sent entry
        for (int i = 0; i < 5 && entries.getFirstVisiblePosition() == 0; i++) drag(entries, entries.getHeight() * 2 / 3);
        assertTrue(entries.getFirstVisiblePosition() > 0);
        // the sent entries' dates, from the bottom up
        for (int i = entries.getChildCount() - 1; i >= 0; i--) {
            if (i < entries.getChildCount() && entries.getFirstVisiblePosition() + i > 0) tap(entries.getChildAt(i).findViewById(R.id.submitionBtn));
        }
        settle();
        assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("GET /api/v2/testimonials/signed_url")));
    }
}
