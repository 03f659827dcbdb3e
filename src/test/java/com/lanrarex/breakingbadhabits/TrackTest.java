package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.idevicesinc.sweetblue.BleDevice;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.SleepSession;
import com.lanrarex.breakingbadhabits.model.Step;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.EnergyStepWidget;
import com.lanrarex.breakingbadhabits.ui.fragments.EnergyTrackerFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.MeFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.ParentStackFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.SleepFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.StepsTrackingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Sleep tracking and the sleep history the server holds, from sign-in through the Home grid's Sleep hub,
 * with the simulated device paired. The device reports no battery level, which the app takes as a low one.
 * Steps and energy: the simulated device logs the wearer's activity, the app reads the log through its own
 * parser when a fitness screen opens or Home's refresh is tapped, stores it and syncs it to the stand-in.
 */
public class TrackTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<BluetoothLeService> service;
    private BleDevice device;
    private MainActivity main;

    /** Pairs the simulated device as the pairing screens leave it. */
    private void pairDevice() {
        service = Robolectric.buildService(BluetoothLeService.class).create();
        device = pairFoundDevice();
        Utilities.saveDeviceInPrefs(device, app);
    }

    @Before
    public void freshApp() {
        // as a new process has them: a read left running by an earlier test holds back this one's
        AutomaticReadDataUtils.isReadingAutomaticData = false;
        MainActivity.isReadingSleepTrackingData = false;
    }

    @After
    public void stopDevice() {
        if (service != null) service.destroy();
    }

    /** Signs in, taps the Home grid's Sleep tile, then the hub's sleep tracking entry. */
    private View openSleep() {
        pairDevice();
        signInThroughApp();
        main = launch(new Intent(app, MainActivity.class));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AdapterView<?> grid = main.findViewById(R.id.gridViewCoreApps);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, (ViewGroup) grid);
            if ("Sleep".equals(((TextView) cell.findViewById(R.id.text)).getText().toString())) tap(cell.findViewById(R.id.mainView));
        }
        tap(top().getView().findViewById(R.id.sleepTrackingLayout));
        // the first tap runs sleep set-up; back on the hub, the next one opens the sleep screen
        Activity pager = launch(shadowOf(main).getNextStartedActivity());
        swipe(pager.findViewById(R.id.viewPager_));
        tap(pager.findViewById(R.id.nextBtn));
        Activity setUp = launch(shadowOf(pager).getNextStartedActivity());
        for (int i = 0; i < 6; i++) tap(setUp.findViewById(R.id.nextBtn));
        tap(top().getView().findViewById(R.id.sleepTrackingLayout));
        assertTrue(top() instanceof SleepFragment);
        return top().getView();
    }

    private Fragment top() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return ((ParentStackFragment) f).getTop();
        }
        return null;
    }

    /** Drags the slider's handle from left to right (once tracking is on, from right to left) and lets it finish. */
    private static void slide(View slider) {
        float y = slider.getHeight() / 2f;
        boolean off = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getIsSleepTrackingOn();
        float from = off ? slider.getWidth() - y : y, to = off ? 0 : slider.getWidth();
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private boolean deviceTracksSleep() {
        byte[][] value = new byte[1][];
        device.read(LanrarexGattAttributes.HAND_DETECTION_CHARACTERISTIC_LANRAREX2, e -> value[0] = e.data());
        idle();
        return (value[0][0] & 0x20) != 0;
    }

    private static void pass(Duration time) {
        ShadowSystemClock.advanceBy(time);
        idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void assertShowsStart(View sleep, SleepSession night) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(night.getStartTime());
        assertEquals(Utilities.getTimeString(start, app), text(sleep.findViewById(R.id.startTimeSleep)));
    }

    /** Slides to sleep, lets 8 hours pass with a move every 2 hours, slides again and waits for the read; gives the uptimes. */
    private long[] night(View slider, int... moves) throws InterruptedException {
        slide(slider);
        long on = SystemClock.uptimeMillis();
        assertTrue(deviceTracksSleep());
        for (int move : moves) {
            pass(Duration.ofHours(2));
            device.move(move);
        }
        pass(Duration.ofHours(8 - 2 * moves.length));
        slide(slider);
        long off = SystemClock.uptimeMillis();
        assertFalse(deviceTracksSleep());
        // the app parses the log after 1.5 s without notifications, by its (real) clock: the looper's runs slower
        for (int i = 0; i < 200 && MainActivity.isReadingSleepTrackingData; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(100);
        }
        settle();
        return new long[]{on, off};
    }

    /** A night tracked on the device is read back, stored with its start, end and stages, shown and synced. */
    @Test
    public void nightTrackedOnDeviceIsStoredShownAndSynced() throws Exception {
        View sleep = openSleep();
        long bed = Calendar.getInstance().getTimeInMillis();
        long[] tracked = night(sleep.findViewById(R.id.stop_sleep_mode_slider), 40, 90);

        List<SleepSession> nights = DatabaseEditor.getInstance(app).getSleepSessions();
        assertEquals(1, nights.size());
        SleepSession night = nights.get(0);
        assertEquals((tracked[1] - tracked[0]) / 1000 * 1000, night.getEndTime() - night.getStartTime());
        assertTrue(Math.abs(night.getStartTime() - bed) < 60_000);
        assertShowsStart(sleep, night);
        // the graph plots the peak of each 15 minutes begun (8 h 1 s)
        assertEquals(33, ((LineChart) sleep.findViewById(R.id.sleepGraph)).getData().getEntryCount());
        // the server holds the night with the stages the app worked out: a 15-minute slot light, one restless
        JsonObject held = server.held("sleep").get(0);
        assertEquals(night.getServerId(), held.get("id").getAsInt());
        assertEquals(900, held.get("light_sleep").getAsInt());
        assertEquals(900, held.get("restless").getAsInt());
        assertEquals((tracked[1] - tracked[0]) / 1000 - 1800, held.get("deep_sleep").getAsInt());
    }

    /** A night without any movement gives the app nothing to plot: it stores and sends nothing. */
    @Test
    public void stillNightIsNotStored() throws Exception {
        night(openSleep().findViewById(R.id.stop_sleep_mode_slider));
        assertEquals(0, DatabaseEditor.getInstance(app).getSleepSessions().size());
        assertTrue(server.held("sleep").isEmpty());
    }

    /** With the battery low the app warns first; cancelling leaves tracking off. */
    @Test
    public void lowBatteryWarningCancelledLeavesTrackingOff() {
        View sleep = openSleep();
        device.battery(15);
        // paired again: the app reads the level on connecting
        ServiceCallbackRegistrar.getInstance().requestPair(device, null);
        idle();
        slide(sleep.findViewById(R.id.stop_sleep_mode_slider));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("For sleep tracking it is recommended that battery level is above 20%.", text(warning.findViewById(R.id.warning)));
        tap(warning.findViewById(R.id.cancelBtn));
        assertFalse(warning.isShowing());
        assertFalse(deviceTracksSleep());
    }

    /** Going back past the oldest night on the phone fetches the next night the server holds and stores it. */
    @Test
    public void olderNightIsFetchedFromServerAndShown() {
        View sleep = openSleep();
        server.store.computeIfAbsent("sleep", k -> new ArrayList<>()).add(JsonParser.parseString("{\"id\":9100,\"user_id\":"
                + Utilities.getUserId(app) + ",\"night\":\"2026-12-10T22:00:00.000Z\",\"wake_up\":\"2026-12-11T06:00:00.000Z\","
                + "\"deep_sleep\":18000,\"light_sleep\":9000,\"restless\":1800,\"sleep_data\":\"10,40,80\",\"plot_data\":[10,40,80],\"inode\":\"0\"}").getAsJsonObject());
        tap(sleep.findViewById(R.id.sleepBackwardArrow));
        waitFor("the night stored", () -> DatabaseEditor.getInstance(app).getSleepSessions().size() == 1);
        SleepSession night = DatabaseEditor.getInstance(app).getSleepSessions().get(0);
        assertEquals(9100, night.getServerId());
        assertEquals(8 * 3_600_000L, night.getEndTime() - night.getStartTime());

        main.onBackPressed();
        idle();
        tap(top().getView().findViewById(R.id.sleepTrackingLayout));
        assertShowsStart(top().getView(), night);
        assertEquals("5h00", text(top().getView().findViewById(R.id.sleep_deepText)));
    }

    /**
     * Signs in, pairs the simulated device as the pairing screens leave it, and opens the main screen. Near midnight it
     * first waits for the new day's fourth minute, so that the app's day, a test's logs (up to three minutes back) and
     * their reads are one day.
     */
    private void openHome() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (minute < 3 || minute >= 24 * 60 - 3) Thread.sleep(today(minute < 3 ? 0 : 24, 3) - now.getTimeInMillis());
        signInThroughApp();
        pairDevice();
        main = launch(new Intent(app, MainActivity.class));
        settle();
    }

    /** This many minutes ago, to the minute (the device logs only what its clock has reached). */
    private static long ago(int minutes) {
        return (Calendar.getInstance().getTimeInMillis() / 60000 - minutes) * 60000;
    }

    /** Today at this hour and minute, local time. */
    private static long today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Lets the app write its read command (after 0.7 s) and the device stream its log; the app parses it after 1.5 s
     * of quiet, measured on the wall clock (Calendar), and stores it on its own thread.
     */
    private void readLog() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("log stored", () -> !AutomaticReadDataUtils.isReadingAutomaticData);
        settle();
    }

    /** The texts a view tree shows, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    private void redeem(String code) {
        tap(main.findViewById(R.id.tab_me));
        tap(main.findViewById(R.id.redeemLayout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tap(main.findViewById(R.id.tab_home));
    }

    /** Home's steps card opens the step screen, which reads the device: today's logs add up, a walk late yesterday stays yesterday's. */
    @Test
    public void stepsOfTwoLogsAddUpInTheDaysTotal() throws Exception {
        openHome();
        device.logSteps(today(0, 0) - 1_800_000, 350);
        device.logSteps(today(0, 1), 1500);
        device.logSteps(ago(2), 1200);
        device.logSteps(ago(1), 800);
        tap(main.findViewById(R.id.stepsMainLayout));
        assertTrue(top(main.getSupportFragmentManager()) instanceof StepsTrackingFragment);
        readLog();
        View steps = top(main.getSupportFragmentManager()).getView();
        assertEquals("Steps : 3500", text(steps, R.id.totalEnergy));
        assertEquals("3500", text(steps, R.id.nergsText));
        // the day arrows, reached by scrolling: the day before has its late walk only (synced without today's first hour), the next day is today again
        String todayDate = text(steps, R.id.currenDate);
        tap(steps.findViewById(R.id.backwardArrow));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(DateFormat.format("EEEE", yesterday).toString().toUpperCase() + DateFormat.format(" MMM dd", yesterday), text(steps, R.id.currenDate));
        assertEquals("Steps : 350", text(steps, R.id.totalEnergy));
        tap(steps.findViewById(R.id.forwardArrow));
        assertEquals(todayDate, text(steps, R.id.currenDate));
        assertEquals("Steps : 3500", text(steps, R.id.totalEnergy));
    }

    /** Once fitness is unlocked (Me -> redeem), Home's energy card opens the energy screen with the energy read. */
    @Test
    public void energyScreenShowsTheEnergyRead() throws Exception {
        openHome();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.energyMainLayout).getVisibility());
        redeem(MeFragment.UNLOCK_FITNESS);
        assertEquals(View.VISIBLE, main.findViewById(R.id.energyMainLayout).getVisibility());
        // the device logs its energy rate; 75 a second over the two minutes since its previous record
        device.logEnergy(ago(3), 0);
        device.logSteps(ago(2), 1200);
        device.logEnergy(ago(1), 75);
        tap(main.findViewById(R.id.energyMainLayout));
        assertTrue(top(main.getSupportFragmentManager()) instanceof EnergyTrackerFragment);
        readLog();
        View energy = top(main.getSupportFragmentManager()).getView();
        assertEquals("Total Energy : 9", text(energy, R.id.totalEnergy));
        // the goal arc is laid out with a height, so it is drawn
        assertTrue(energy.findViewById(R.id.energyProgressArc).getHeight() > 0);
    }

    /** Home's refresh reads the device: the logs are stored and synced to the server with the raw log. */
    @Test
    public void refreshStoresTheLogsAndSyncsThem() throws Exception {
        openHome();
        device.logEnergy(ago(3), 0);
        device.logSteps(ago(2), 1200);
        device.logEnergy(ago(1), 75);
        device.logSteps(ago(1), 800);
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int widget = host.createWidget(EnergyStepWidget.class, R.layout.energy_step_widget);
        tap(main.findViewById(R.id.refreshEnergyStepBtn));
        readLog();
        // Home's steps card shows the day's steps and energy that the refresh read
        assertEquals("2000", text(main.findViewById(R.id.stepCountText)));
        assertEquals("9", text(main.findViewById(R.id.energyValueText)));
        // the home screen widget, updated once the read is stored, names each of its numbers
        assertEquals(Arrays.asList("Energy", "9", "Steps", "2000"), texts(host.getViewFor(widget)));
        double stored = 0;
        for (Step step : DatabaseEditor.getInstance(app).getStepsOfDate(today(0, 0), today(23, 59))) stored += step.getStepCount();
        assertEquals(2000, stored, 0);
        assertEquals(2000, sum(server.held("steps").get(0).getAsJsonArray("hourly_register")));
        assertEquals(9000, sum(server.held("energy").get(0).getAsJsonArray("hourly_register")));
        // the raw log is posted as a file, with the day and the device it came from
        JsonObject log = server.held("device_logs").get(0);
        assertEquals(Utilities.getSerialNumber(app), log.get("mac_address").getAsString());
        assertTrue(Base64.decode(log.get("file").getAsString(), Base64.DEFAULT).length > 0);
    }

    /** A refresh that reads a past day's energy posts that day's 24 hours, no more. */
    @Test
    public void refreshPostsAPastDaysEnergyByItsHours() throws Exception {
        openHome();
        device.logEnergy(ago(24 * 60 + 2), 0);
        device.logEnergy(ago(24 * 60), 75);
        tap(main.findViewById(R.id.refreshEnergyStepBtn));
        readLog();
        String yesterday = Utilities.getDateStringIterationFormat(ago(24 * 60));
        JsonArray hours = null;
        for (JsonObject day : server.held("energy")) if (yesterday.equals(day.get("user_date").getAsString())) hours = day.getAsJsonArray("hourly_register");
        assertEquals(24, hours.size());
    }

    /** A second refresh the same day adds the steps logged since the first to the day's total. */
    @Test
    public void secondRefreshAddsTheNewSteps() throws Exception {
        openHome();
        // both walks in this hour: once the first sync has stored this hour, the app keeps no later read of an earlier one
        long thisHour = today(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 0);
        device.logSteps(thisHour, 1200);
        tap(main.findViewById(R.id.refreshEnergyStepBtn));
        readLog();
        device.logSteps(thisHour, 800);
        tap(main.findViewById(R.id.refreshEnergyStepBtn));
        readLog();
        double stored = 0;
        for (Step step : DatabaseEditor.getInstance(app).getStepsOfDate(today(0, 0), today(23, 59))) stored += step.getStepCount();
        assertEquals(2000, stored, 0);
        assertEquals(2000, sum(server.held("steps").get(0).getAsJsonArray("hourly_register")));
    }

    private static int sum(JsonArray hours) {
        int sum = 0;
        for (int i = 0; i < hours.size(); i++) sum += hours.get(i).getAsInt();
        return sum;
    }

    /** A refresh while a read is under way is refused. */
    @Test
    public void refreshRefusedWhileReading() throws Exception {
        openHome();
        device.logSteps(ago(1), 1200);
        tap(main.findViewById(R.id.refreshEnergyStepBtn));
        tap(main.findViewById(R.id.refreshEnergyStepBtn));
        assertEquals("already reading data in background", ShadowToast.getTextOfLatestToast());
        readLog();
    }

    /** The fitness card stays hidden until a device that tracks activity has connected. */
    @Test
    public void fitnessCardHiddenWithoutTrackingDevice() {
        signInThroughApp();
        main = launch(new Intent(app, MainActivity.class));
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.stepEnergyCard).getVisibility());
    }

    /** The energy screen shows the energy its own read stored, though that read is of the step log. */
    @Test
    public void energyScreenShowsEnergyOfItsStepLogRead() throws Exception {
        openHome();
        redeem(MeFragment.UNLOCK_FITNESS);
        device.logEnergy(ago(3), 0);
        device.logEnergy(ago(1), 80);
        tap(main.findViewById(R.id.energyMainLayout));
        readLog();
        assertEquals("Total Energy : 9", text(top(main.getSupportFragmentManager()).getView(), R.id.totalEnergy));
    }

    /** Refreshes with nothing new keep the day's steps (the device sends its hour's running record again) and energy,
     *  on Home's card and on the energy screen; the card shows a walk that a read of the energy log stored. */
    @Test
    public void refreshesWithNothingNewKeepTheDaysStepsAndEnergy() throws Exception {
        openHome();
        redeem(MeFragment.UNLOCK_FITNESS);
        // the hour's first energy record counts 150 a second over the minute since the previous hour's last one
        long thisHour = today(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 0);
        device.logEnergy(thisHour - 60_000, 0);
        device.logEnergy(thisHour, 150);
        device.logEnergy(thisHour, 0);
        // energy read before the walk: the energy log is then ahead of the steps, and the next read is of it
        tap(main.findViewById(R.id.refreshEnergyStepBtn));
        readLog();
        device.logSteps(thisHour, 300);
        device.logSteps(thisHour, 700);
        for (int i = 0; i < 3; i++) {
            tap(main.findViewById(R.id.refreshEnergyStepBtn));
            readLog();
            assertEquals("1000", text(main.findViewById(R.id.stepCountText)));
        }
        double stored = 0;
        for (Step step : DatabaseEditor.getInstance(app).getStepsOfDate(today(0, 0), today(23, 59))) stored += step.getStepCount();
        assertEquals(1000, stored, 0);
        assertEquals("9", text(main.findViewById(R.id.energyValueText)));
        tap(main.findViewById(R.id.energyMainLayout));
        readLog();
        assertEquals("Total Energy : 9", text(top(main.getSupportFragmentManager()).getView(), R.id.totalEnergy));
    }
}
