package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.budiyev.android.codescanner.CodeScanner;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.idevicesinc.sweetblue.BleManager;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.model.Habit;
import com.lanrarex.breakingbadhabits.model.ReminderNew;
import com.lanrarex.breakingbadhabits.ui.AlarmSettingsActivity;
import com.lanrarex.breakingbadhabits.ui.HabitSettings;
import com.lanrarex.breakingbadhabits.ui.LanrarexReminderSettingActivity;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.NotificationActivity;
import com.lanrarex.breakingbadhabits.ui.ScanQRActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.AlarmFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.ParentStackFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.SleepFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Alarms, reminders and sleep mode and sleep, steps and energy tracking, from
 * sign-in through the Home grid, with the simulated device paired.
 */
public class AlarmsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<BluetoothLeService> service;
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void pairDevice() {
        DatabaseEditor.getInstance(app).deleteAllFromTable("alarm_table");
        DatabaseEditor.getInstance(app).deleteAllFromTable("habits_table");
        service = Robolectric.buildService(BluetoothLeService.class).create();
        pairFoundDevice();
    }

    @After
    public void stopService() {
        service.destroy();
        ShadowChoreographer.setPaused(false);
        System.clearProperty("lanrarex.device");
    }

    /** Signs in, opens the main screen and taps the Home tile with this name. */
    private Fragment openModule(String name) {
        addModules();
        signInThroughApp();
        mainController = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        main = mainController.get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return tapTile(name);
    }

    /** Offers the Sleep and Reminders modules on the Home grid. */
    private static void addModules() {
        JsonArray products = server.data.getAsJsonArray("products");
        if (products.toString().indexOf("\"id\":30,") < 0) {
            products.add(JsonParser.parseString("{\"id\":30,\"name\":\"Sleep\",\"short_name\":\"Sleep\",\"free\":true,\"exhibition_mode\":\"native\",\"children\":[]}"));
            products.add(JsonParser.parseString("{\"id\":39,\"name\":\"Reminders\",\"short_name\":\"Reminders\",\"free\":true,\"exhibition_mode\":\"native\",\"children\":[]}"));
        }
    }

    /** Taps the Home tile with this name on the open main screen. */
    private Fragment tapTile(String name) {
        for (int grid : new int[]{R.id.gridViewCoreApps, R.id.gridView1}) {
            AdapterView<?> view = main.findViewById(grid);
            Adapter adapter = view.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View cell = adapter.getView(i, null, (ViewGroup) view);
                if (name.equals(((TextView) cell.findViewById(R.id.text)).getText().toString())) {
                    tap(cell.findViewById(R.id.mainView));
                    return top();
                }
            }
        }
        throw new AssertionError("no tile " + name);
    }

    private Fragment top() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return ((ParentStackFragment) f).getTop();
        }
        return null;
    }

    /** Comes back to the main screen from an activity it started. */
    private void back() {
        mainController.pause().resume();
        idle();
    }

    /** The notification the app has posted on this channel. */
    private Notification notification(String channel) {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (channel.equals(n.getChannelId())) return n;
        }
        throw new AssertionError("no notification on " + channel);
    }

    /** What the device holds on a characteristic (runs tasks only until the read answers: some screens animate forever). */
    private static byte[] deviceValue(UUID characteristic) {
        final byte[][] value = new byte[1][];
        ServiceCallbackRegistrar.getInstance().getCurrentDevice().read(characteristic, e -> value[0] = e.data());
        for (int i = 0; value[0] == null && i < 20; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        return value[0];
    }

    /** The hour:minute of each alarm scheduled on the phone. */
    private List<String> scheduledTimes() {
        List<String> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            times.add(at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        }
        return times;
    }

    /** Sets the time on the settings screen's own time picker. */
    private static void setPicker(Activity settings, int hour, int minute) {
        TimePicker picker = settings.findViewById(R.id.timePicker1);
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    /** Taps the view that opens a time dialog, sets this time in it and confirms it. */
    private void pickTime(View opener, int hour, int minute) {
        tap(opener);
        Dialog time = ShadowDialog.getLatestDialog();
        ((TimePicker) time.findViewById(R.id.timePicker1)).setHour(hour);
        ((TimePicker) time.findViewById(R.id.timePicker1)).setMinute(minute);
        tap(time.findViewById(R.id.okay_btn));
    }

    /** From the clock's habit reminder tab, starts a new reminder "Drink water" at 9:15 with a zap, not yet saved. */
    private HabitSettings newZapHabitReminder(View clock) {
        tap(clock.findViewById(R.id.habit_reminder_tab));
        tap(clock.findViewById(R.id.plus_alarm));
        HabitSettings settings = launch(shadowOf(main).getNextStartedActivity());
        ((EditText) settings.findViewById(R.id.habit_title)).setText("Drink water");
        pickTime(settings.findViewById(R.id.timeText), 9, 15);
        tap(settings.findViewById(R.id.radio_btn_2));
        return settings;
    }

    /** The alarms the device holds, as the app's own alarm decoder reads them. */
    private List<Alarm> deviceAlarms() {
        return Lanrarex2Utilities.parseAlarmData(deviceValue(LanrarexGattAttributes.APPLICATION_DOWNLOAD_CHARACTERISTIC_LANRAREX2), app);
    }

    /**
     * An alarm set for 07:30 on weekdays is stored with those days and sent to the device; deleting it removes it from
     * both. On a Lanrarex 2, a one-time alarm for a time already past today is sent too.
     */
    @Test
    public void weekdayAlarmIsStoredAndSentThenDeleted() throws Exception {
        tap(openModule("Sleep").getView().findViewById(R.id.AlarmsLayout));
        Fragment clock = top();
        assertTrue(clock instanceof AlarmFragment);
        tap(clock.getView().findViewById(R.id.plus_alarm));
        AlarmSettingsActivity settings = launch(shadowOf(main).getNextStartedActivity());
        // the snooze-zap strength row opens only from Edit Snooze Zap, which this device does not offer
        assertFalse(settings.findViewById(R.id.zapSnoozeZapSeekbar).isShown());
        for (int day : new int[]{R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday}) {
            tap(settings.findViewById(day));
        }
        TimePicker picker = settings.findViewById(R.id.timePicker1);
        picker.setHour(7);
        picker.setMinute(30);
        tap(settings.findViewById(R.id.save_settings));

        List<Alarm> stored = DatabaseEditor.getInstance(app).getAlarms(Alarm.BasicType.ALL);
        assertEquals(1, stored.size());
        assertEquals(7, stored.get(0).getHours());
        assertEquals(30, stored.get(0).getMints());
        // bits 1..7 are Sunday..Saturday from the top: Monday to Friday is 0b00111110
        assertEquals(62, stored.get(0).getRepeatingDays());
        // the device has taken the alarms: the screen closes
        assertTrue(settings.isFinishing());
        List<Alarm> onDevice = deviceAlarms();
        assertEquals(1, onDevice.size());
        assertEquals(7, onDevice.get(0).getHours());
        assertEquals(30, onDevice.get(0).getMints());

        back();
        ListView list = clock.getView().findViewById(R.id.alarm_list);
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(DatabaseEditor.getInstance(app).getAlarms(Alarm.BasicType.ALL).isEmpty());
        assertTrue(deviceAlarms().isEmpty());

        // on a Lanrarex 2 (lanrarex.device=2, found by a new scan), a one-time alarm whose time has passed today (it
        // rings tomorrow) reaches the device too
        System.setProperty("lanrarex.device", "2");
        forget(BleManager.class, "instance");
        pairFoundDevice();
        assertFalse(ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS());
        tap(clock.getView().findViewById(R.id.plus_alarm));
        settings = launch(shadowOf(main).getNextStartedActivity());
        ((EditText) settings.findViewById(R.id.alarm_title)).setText("Past zap");
        // the screen opens on the last alarm's days: turned off, the alarm is one-time
        for (int day : new int[]{R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday}) {
            tap(settings.findViewById(day));
        }
        // a minute ago: not in the day's first minute (no earlier time today) nor its last seconds (midnight before Save)
        Calendar past = Calendar.getInstance();
        while (past.get(Calendar.HOUR_OF_DAY) * 60 + past.get(Calendar.MINUTE) == 0
                || past.get(Calendar.HOUR_OF_DAY) * 60 + past.get(Calendar.MINUTE) == 24 * 60 - 1 && past.get(Calendar.SECOND) > 54) {
            Thread.sleep(200);
            past = Calendar.getInstance();
        }
        past.add(Calendar.MINUTE, -1);
        picker = settings.findViewById(R.id.timePicker1);
        picker.setHour(past.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(past.get(Calendar.MINUTE));
        tap(settings.findViewById(R.id.save_settings));

        stored = DatabaseEditor.getInstance(app).getAlarms(Alarm.BasicType.ALL);
        assertEquals(1, stored.size());
        assertEquals(0, stored.get(0).getIsRepeatAlarm());
        onDevice = deviceAlarms();
        assertEquals(1, onDevice.size());
        assertEquals("Past zap", onDevice.get(0).getTitle());
        assertEquals(past.get(Calendar.HOUR_OF_DAY), onDevice.get(0).getHours());
        assertEquals(past.get(Calendar.MINUTE), onDevice.get(0).getMints());
    }

    /** An alarm moved to another time goes off on the phone at the new time only. */
    @Test
    public void editedAlarmNoLongerRingsAtItsOldTime() {
        tap(openModule("Sleep").getView().findViewById(R.id.AlarmsLayout));
        Fragment clock = top();
        tap(clock.getView().findViewById(R.id.plus_alarm));
        AlarmSettingsActivity settings = launch(shadowOf(main).getNextStartedActivity());
        setPicker(settings, 7, 30);
        tap(settings.findViewById(R.id.save_settings));
        back();
        tap(((ListView) clock.getView().findViewById(R.id.alarm_list)).getChildAt(0));
        settings = launch(shadowOf(main).getNextStartedActivity());
        setPicker(settings, 8, 15);
        tap(settings.findViewById(R.id.save_settings));

        List<String> scheduled = scheduledTimes();
        assertFalse(scheduled.isEmpty());
        for (String time : scheduled) assertEquals("8:15", time);
    }

    /** An alarm's phone notification cancelled at a hand wash reminder's time leaves that reminder's seven scheduled. */
    @Test
    public void cancelledAlarmLeavesHandWashReminderAtItsTime() {
        Calendar eight = Calendar.getInstance();
        eight.set(Calendar.HOUR_OF_DAY, 8);
        eight.set(Calendar.MINUTE, 0);
        ReminderUtilities.scheduleCoronaHandWashReminderNotification(eight, app);
        Alarm alarm = new Alarm(false);
        alarm.setIsRepeatAlarm(0);
        alarm.setHours(8);
        alarm.setMints(0);
        ReminderUtilities.scheduleOneTimeNotification(alarm, app);
        ReminderUtilities.cancelOneNotification(alarm, app);

        assertEquals(7, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    /** A habit reminder tests its zap on the device and is stored with its title, time and stimulus. */
    @Test
    public void habitReminderTestsStimulusAndIsStored() {
        tap(openModule("Sleep").getView().findViewById(R.id.AlarmsLayout));
        View clock = top().getView();
        HabitSettings settings = newZapHabitReminder(clock);
        tap(settings.findViewById(R.id.zap_settings_test));
        byte[] zap = deviceValue(LanrarexGattAttributes.ZAP_UUID_LANRAREX2);
        tap(settings.findViewById(R.id.save_settings));

        Habit habit = DatabaseEditor.getInstance(app).getHabits().get(0);
        assertEquals("Drink water", habit.getTitle());
        assertEquals(9, habit.getHours());
        assertEquals(15, habit.getMints());
        assertEquals(Alarm.AlarmStimuliType.ZAP.ordinal(), habit.getStimuliType());
        assertArrayEquals(Lanrarex2Utilities.getStimulusBytes(Lanrarex2Utilities.ZAP_REQ, "", habit.getZapStrength(), 1), zap);
        assertTrue(settings.isFinishing());
    }

    /** A habit reminder edited to 10:00 keeps the zap strength it was saved with and is scheduled at 10:00 only. */
    @Test
    public void editedHabitReminderKeepsItsStrengthAndMovesItsTime() {
        tap(openModule("Sleep").getView().findViewById(R.id.AlarmsLayout));
        View clock = top().getView();
        HabitSettings settings = newZapHabitReminder(clock);
        tap(settings.findViewById(R.id.zap_settings_plus));
        tap(settings.findViewById(R.id.zap_settings_plus));
        tap(settings.findViewById(R.id.save_settings));
        back();
        tap(((ListView) clock.findViewById(R.id.habits_list)).getChildAt(0));
        settings = launch(shadowOf(main).getNextStartedActivity());
        pickTime(settings.findViewById(R.id.timeText), 10, 0);
        tap(settings.findViewById(R.id.save_settings));

        Habit habit = DatabaseEditor.getInstance(app).getHabits().get(0);
        assertEquals(70, habit.getZapStrength());
        assertEquals(10, habit.getHours());
        assertEquals(List.of("10:0"), scheduledTimes());
    }

    /** A device reminder at 21:00 is stored as a reminder, sent to the device and scheduled on the phone. */
    @Test
    public void deviceReminderIsStoredSentAndScheduled() {
        Fragment reminders = openModule("Reminders");
        tap(reminders.getView().findViewById(R.id.plus_alarm));
        LanrarexReminderSettingActivity settings = launch(shadowOf(main).getNextStartedActivity());
        // the strength panel stays closed until a stimulus type is tapped
        assertFalse(settings.findViewById(R.id.zapSeekbar).isShown());
        // and the snooze-zap strength row, with no Edit Snooze Zap here, stays closed
        assertFalse(settings.findViewById(R.id.zapSnoozeZapSeekbar).isShown());
        ((EditText) settings.findViewById(R.id.alarm_title)).setText("Take pills");
        TimePicker picker = settings.findViewById(R.id.timePicker1);
        picker.setHour(21);
        picker.setMinute(0);
        tap(settings.findViewById(R.id.save_settings));

        Alarm stored = DatabaseEditor.getInstance(app).getAlarms(Alarm.BasicType.REMINDER).get(0);
        assertEquals("Take pills", stored.getTitle());
        assertEquals(21, stored.getHours());
        assertEquals("Take pills", deviceAlarms().get(0).getTitle());
        assertTrue(settings.isFinishing());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        // when it goes off, the phone's notification names the reminder
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        assertEquals("Take pills", shadowOf(notification("com.lanrarex.breakingbadhabits_reminders")).getContentTitle());
    }

    /** A device reminder moved in the time dialog from 21:00 to 22:30 is stored and scheduled at 22:30 only. */
    @Test
    public void editedReminderIsRescheduledAtItsNewTimeOnly() {
        Fragment reminders = openModule("Reminders");
        tap(reminders.getView().findViewById(R.id.plus_alarm));
        LanrarexReminderSettingActivity settings = launch(shadowOf(main).getNextStartedActivity());
        ((EditText) settings.findViewById(R.id.alarm_title)).setText("Take pills");
        setPicker(settings, 21, 0);
        tap(settings.findViewById(R.id.save_settings));
        back();
        tap(((ListView) reminders.getView().findViewById(R.id.alarm_list)).getChildAt(0));
        settings = launch(shadowOf(main).getNextStartedActivity());
        pickTime(settings.findViewById(R.id.timeText), 22, 30);
        tap(settings.findViewById(R.id.save_settings));

        Alarm stored = DatabaseEditor.getInstance(app).getAlarms(Alarm.BasicType.REMINDER).get(0);
        assertEquals(22, stored.getHours());
        assertEquals(30, stored.getMints());
        assertEquals(List.of("22:30"), scheduledTimes());
    }

    /** Signs in (an account with a habit: Me shows the reminders row only then) and opens the Me tab. */
    private void openMe() {
        signInThroughApp();
        server.store.computeIfAbsent("habits", k -> new java.util.ArrayList<>()).add(JsonParser.parseString("{'id':7000,'user_id':" + Utilities.getUserId(app)
                + ",'name':'Stop nail biting','habit_template_id':2,'started_at':'2024-01-01T00:00:00.000Z','created_at':'2024-01-01T00:00:00.000Z','finished':false}").getAsJsonObject());
        mainController = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        main = mainController.get();
        settle();
        tap(main.findViewById(R.id.tab_me));
    }

    /** Me -> Notifications: this many habit reminders a day, on weekdays (none for 0). */
    private void setHabitReminders(int perDay) {
        tap(main.findViewById(R.id.notificationLayout));
        NotificationActivity screen = launch(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(perDay);
        idle();
        for (int day : perDay > 0 ? new int[]{R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday} : new int[0]) {
            tap(screen.findViewById(day));
        }
        tap(screen.findViewById(R.id.nextBtn_info));
        settle();
    }

    /**
     * One daily habit reminder on weekdays is kept, scheduled for each day and synced to the server; when its
     * alarm goes off the phone shows the reminder notification.
     */
    @Test
    public void habitRemindersAreScheduledSyncedAndFire() {
        openMe();
        setHabitReminders(1);

        ReminderNew reminder = Utilities.getHabitReminderList(app).get(0);
        assertEquals(21, reminder.getHour());
        assertEquals(62, reminder.getDays());
        JsonObject held = server.held("reminders").stream().filter(r -> r.get("store_item_id").getAsInt() == 7).findFirst().get();
        assertEquals("21:0", held.getAsJsonObject("extras").getAsJsonArray("times").get(0).getAsString());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(5, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        idle();
        assertEquals("Check in on your progress", shadowOf(notification("com.lanrarex.breakingbadhabits_reminders")).getContentTitle());
    }

    /** Habit reminders turned off on Me -> Notifications ("0 per day") leave no alarm scheduled to fire. */
    @Test
    public void habitRemindersTurnedOffNoLongerFire() {
        openMe();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (int perDay : new int[]{2, 0}) {
            setHabitReminders(perDay);
            assertEquals(perDay * 5, alarms.getScheduledAlarms().size());
        }
    }

    /** Habit reminders turned off on another device stop firing here at the next sync (a bedtime saved on Sleep). */
    @Test
    public void habitRemindersTurnedOffElsewhereStopFiring() {
        addModules();
        openMe();
        setHabitReminders(1);
        JsonObject held = server.held("reminders").stream().filter(r -> r.get("store_item_id").getAsInt() == 7).findFirst().get();
        held.getAsJsonObject("extras").add("times", new JsonArray());
        held.addProperty("updated_at", Utilities.getStringForServerDateFormat(Calendar.getInstance().getTimeInMillis() + 60_000));

        tap(main.findViewById(R.id.tab_home));
        Utilities.saveHasSleepInAppOBShown(app, true);
        tap(tapTile("Sleep").getView().findViewById(R.id.sleepTrackingLayout));
        tap(top().getView().findViewById(R.id.editSleepReminder));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Switch) dialog.findViewById(R.id.bedTimeReminderSwitch)).setChecked(true);
        tap(dialog.findViewById(R.id.okBtn));
        settle();

        assertTrue(Utilities.getHabitReminderList(app).isEmpty());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertTrue(alarms.getScheduledAlarms().stream().noneMatch(a -> shadowOf(a.operation).getSavedIntent().getBooleanExtra("IS_progress_check", false)));
    }

    /** A QR alarm set for this minute rings on the device and shows the ringing screen; scanning a code turns it off there. */
    @Test
    public void ringingQrAlarmIsTurnedOffByScanning() throws Exception {
        tap(openModule("Sleep").getView().findViewById(R.id.AlarmsLayout));
        tap(top().getView().findViewById(R.id.plus_alarm));
        AlarmSettingsActivity settings = launch(shadowOf(main).getNextStartedActivity());
        ((EditText) settings.findViewById(R.id.alarm_title)).setText("Get up");
        // the ringing screen names the alarm of the phone's present minute: not in a minute's last seconds
        while (Calendar.getInstance().get(Calendar.SECOND) > 54) Thread.sleep(200);
        // the device reconnects and the app sets its clock to the phone's
        ServiceCallbackRegistrar.getInstance().requestPair(ServiceCallbackRegistrar.getInstance().getCurrentDevice(), null);
        idle();
        Calendar now = Calendar.getInstance();
        ((TimePicker) settings.findViewById(R.id.timePicker1)).setHour(now.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) settings.findViewById(R.id.timePicker1)).setMinute(now.get(Calendar.MINUTE));
        tap(settings.findViewById(R.id.qrSwitch));
        tap(settings.findViewById(R.id.save_settings));

        Dialog ringing = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.alarmName) != null) ringing = d;
        assertEquals("Get up", ((TextView) ringing.findViewById(R.id.alarmName)).getText().toString());
        assertEquals(View.VISIBLE, ringing.findViewById(R.id.qrBtn).getVisibility());
        tap(ringing.findViewById(R.id.qrBtn));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ScanQRActivity scan = launch(shadowOf(main).getNextStartedActivity());

        // the camera the scanner opened sees a QR code (luminance plane of an NV21 frame)
        Field scanner = ScanQRActivity.class.getDeclaredField("mCodeScanner");
        scanner.setAccessible(true);
        Field cameraField = CodeScanner.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(scanner.get(scan));
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("stop", BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) frame[i] = (byte) (code.get(i % size.width, i / size.width) ? 0 : 255);
        ShadowChoreographer.setPaused(true); // the done screen restarts its volts animation for as long as it is open
        shadowOf(camera).invokePreviewCallback(frame);
        idle();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.doneLayout).getVisibility());
        assertArrayEquals(new byte[]{Lanrarex2Utilities.CONTROL_COMMAND_STOP}, deviceValue(LanrarexGattAttributes.APPLICATION_CONTROL_CHARACTERISTIC_LANRAREX2));
        tap(scan.findViewById(R.id.doneBtn));
        assertTrue(scan.isFinishing());
        tap(ringing.findViewById(R.id.goToApp));
        assertFalse(ringing.isShowing());
    }

    /** Opens the sleep screen from the Home grid's sleep hub (its introduction already seen). */
    private View openSleep() {
        Utilities.saveHasSleepInAppOBShown(app, true);
        tap(openModule("Sleep").getView().findViewById(R.id.sleepTrackingLayout));
        assertTrue(top() instanceof SleepFragment);
        return top().getView();
    }

    /** Waking at 07:00 after 8 hours, on weekdays, schedules a 23:00 bedtime notice each weekday and syncs it. */
    @Test
    public void bedtimeReminderIsScheduledAndSynced() {
        View sleep = openSleep();
        tap(sleep.findViewById(R.id.editSleepReminder));
        Dialog dialog = ShadowDialog.getLatestDialog();
        pickTime(dialog.findViewById(R.id.wakeUpTimelayout), 7, 0);
        // every day is on at first
        tap(dialog.findViewById(R.id.sunday));
        tap(dialog.findViewById(R.id.saturday));
        ((Switch) dialog.findViewById(R.id.bedTimeReminderSwitch)).setChecked(true);
        tap(dialog.findViewById(R.id.okBtn));
        settle();

        assertEquals("Mon, Tue, Wed, Thu, Fri", ((TextView) sleep.findViewById(R.id.notificationDays)).getText().toString());
        List<ShadowAlarmManager.ScheduledAlarm> bedtimes = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(5, bedtimes.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(bedtimes.get(0).triggerAtTime);
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        JsonObject held = server.held("reminders").stream().filter(r -> r.get("store_item_id").getAsInt() == 6).reduce((x, y) -> y).get();
        assertEquals("23:0", held.getAsJsonObject("extras").getAsJsonArray("times").get(0).getAsString());
        assertEquals(62, held.getAsJsonObject("extras").get("repeat_days").getAsInt());
    }

    /** Opens the clock on one of its tabs. */
    private View clockTab(int tab) {
        tap(openModule("Sleep").getView().findViewById(R.id.AlarmsLayout));
        View clock = top().getView();
        assertFalse(clock.findViewById(R.id.start_stopwatch).isShown()); // it opens on the alarm tab alone
        // nothing is being read: no progress or update overlay
        assertFalse(clock.findViewById(R.id.PROGRESS_BAR).isShown());
        assertFalse(clock.findViewById(R.id.update_text).isShown());
        tap(clock.findViewById(tab));
        return clock;
    }

    /**
     * A new user who never picked an interval sees every 30 s and can Start, Stop and Start again. A stopwatch with
     * a stimulus (Zap 70%) every 5 s hands that schedule to the device; stopping pauses it there, Reset stops it, and a
     * second Start with the box still ticked hands it the same schedule, kind and strength again.
     */
    @Test
    public void stopwatchStimulusRunsOnDevice() {
        View clock = clockTab(R.id.stopwatch_tab);
        assertEquals("30", text(clock, R.id.stimuli_time));
        tap(clock.findViewById(R.id.start_stopwatch));
        tap(clock.findViewById(R.id.stop_stopwatch));
        tap(clock.findViewById(R.id.start_stopwatch));
        assertTrue(clock.findViewById(R.id.stop_stopwatch).isShown());
        tap(clock.findViewById(R.id.stop_stopwatch));
        tap(clock.findViewById(R.id.reset_stopwatch));
        tap(clock.findViewById(R.id.checkbox_stopwatch));
        tap(clock.findViewById(R.id.stimuli_time));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        ListView every = find(windows.get(windows.size() - 1), ListView.class);
        every.performItemClick(every.getChildAt(2), 2, 2);
        tap(clock.findViewById(R.id.stimulus_type_stopwatch));
        Dialog stimulus = ShadowDialog.getLatestDialog();
        tap(stimulus.findViewById(R.id.zap_layout_gray_stimuli));
        tap(stimulus.findViewById(R.id.zap_plus_stimuli));
        tap(stimulus.findViewById(R.id.zap_plus_stimuli));
        tap(stimulus.findViewById(R.id.save_stimuli));
        assertEquals("Zap 70%", text(clock, R.id.stimulus_type_stopwatch));
        tap(clock.findViewById(R.id.start_stopwatch));
        byte[] packet = deviceValue(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2);
        assertEquals(0x01, packet[0]);
        assertEquals(3, packet[2]); // zap
        assertEquals(70, packet[3]);
        assertEquals(5 * 1000, ByteBuffer.wrap(packet, 6, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        tap(clock.findViewById(R.id.stop_stopwatch));
        assertArrayEquals(new byte[]{0x03}, deviceValue(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2));
        tap(clock.findViewById(R.id.reset_stopwatch));
        assertArrayEquals(new byte[]{0x02}, deviceValue(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2));
        assertTrue(((CheckBox) clock.findViewById(R.id.checkbox_stopwatch)).isChecked());
        assertEquals("Zap 70%", text(clock, R.id.stimulus_type_stopwatch));
        tap(clock.findViewById(R.id.start_stopwatch));
        packet = deviceValue(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2);
        assertEquals(0x01, packet[0]);
        assertEquals(3, packet[2]);
        assertEquals(70, packet[3]);
        assertEquals(5 * 1000, ByteBuffer.wrap(packet, 6, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
    }

    /**
     * A timer with its stimulus ticked hands its countdown to the device; a tap on the box while it is set leaves
     * the stimulus on, so Stop pauses the device's countdown and Start resumes it there.
     */
    @Test
    public void timerStimulusPausesAndResumesOnDevice() {
        View clock = clockTab(R.id.timer_tab);
        tap(clock.findViewById(R.id.checkbox_timer));
        View circle = clock.findViewById(R.id.timer_texts_layout);
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, circle.getWidth() / 2f, circle.getHeight() / 2f, 0));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.mints_value)).setText("5");
        tap(input.findViewById(R.id.input_done));
        tap(clock.findViewById(R.id.start_timer));
        assertEquals(0x05, deviceValue(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2)[0]);
        tap(clock.findViewById(R.id.checkbox_timer));
        assertTrue(((CheckBox) clock.findViewById(R.id.checkbox_timer)).isChecked());
        tap(clock.findViewById(R.id.stop_timer));
        assertArrayEquals(new byte[]{0x07}, deviceValue(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2));
        tap(clock.findViewById(R.id.start_timer));
        assertArrayEquals(new byte[]{0x08}, deviceValue(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2));
    }

    /** A 2-second timer counts down and then shows the timer-end notification. */
    @Test
    public void timerEndShowsNotification() {
        View clock = clockTab(R.id.timer_tab);
        // only the chosen tab's controls show
        assertFalse(clock.findViewById(R.id.start_stopwatch).isShown());
        View circle = clock.findViewById(R.id.timer_texts_layout);
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, circle.getWidth() / 2f, circle.getHeight() / 2f, 0));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.second_value)).setText("2");
        tap(input.findViewById(R.id.input_done));
        tap(clock.findViewById(R.id.start_timer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Notification notification = notification("channel-timer-lanrarex");
        assertEquals("Lanrarex Timer", shadowOf(notification).getContentTitle());
        assertEquals("Timer has ended", shadowOf(notification).getContentText());
        assertEquals("00", ((TextView) clock.findViewById(R.id.seconds_timer_text)).getText().toString());
    }

    /** Sleep set-up (Sleep hub -> Sleep tracking) with the device connected puts its 06:45 wake-up alarm on the device. */
    @Test
    public void sleepSetUpWakeUpAlarmReachesDevice() {
        tap(openModule("Sleep").getView().findViewById(R.id.sleepTrackingLayout));
        Activity pager = launch(shadowOf(main).getNextStartedActivity());
        swipe(pager.findViewById(R.id.viewPager_));
        tap(pager.findViewById(R.id.nextBtn));
        Activity setUp = launch(shadowOf(pager).getNextStartedActivity());
        tap(setUp.findViewById(R.id.nextBtn));
        pickTime(setUp.findViewById(R.id.wakeUpTimeText), 6, 45);
        for (int step = 0; step < 3; step++) tap(setUp.findViewById(R.id.nextBtn));
        // a Lanrarex S is offered "alarm only" alone, already chosen
        tap(setUp.findViewById(R.id.nextBtn));
        tap(setUp.findViewById(R.id.nextBtn));

        List<Alarm> onDevice = deviceAlarms();
        assertEquals(1, onDevice.size());
        assertEquals(6, onDevice.get(0).getHours());
        assertEquals(45, onDevice.get(0).getMints());
    }

    /** With a bedtime an hour ago and waking in an hour, the sleep screen says bedtime has passed. */
    @Test
    public void sleepScreenSaysBedtimeHasPassedUntilWakeUp() {
        View sleep = openSleep();
        tap(sleep.findViewById(R.id.editSleepReminder));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar wake = Calendar.getInstance();
        wake.add(Calendar.HOUR_OF_DAY, 1);
        Calendar bed = Calendar.getInstance();
        bed.add(Calendar.HOUR_OF_DAY, -1);
        pickTime(dialog.findViewById(R.id.wakeUpTimelayout), wake.get(Calendar.HOUR_OF_DAY), wake.get(Calendar.MINUTE));
        pickTime(dialog.findViewById(R.id.sleepHourslayout), bed.get(Calendar.HOUR_OF_DAY), bed.get(Calendar.MINUTE));
        tap(dialog.findViewById(R.id.okBtn));
        settle();
        // the screen refreshes the bedtime text every 10 seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertEquals(app.getString(R.string.passed_bedtime), ((TextView) sleep.findViewById(R.id.bedTimeText)).getText().toString());
        assertEquals(View.GONE, sleep.findViewById(R.id.bedTimeLeftText).getVisibility());
    }
}
