package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleManager;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.ui.DeviceTourActivity;
import com.lanrarex.breakingbadhabits.ui.HabitInAppOnBoardingActivity;
import com.lanrarex.breakingbadhabits.ui.LandingPageActivity;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.OnBoardingActivity;
import com.lanrarex.breakingbadhabits.ui.OnBoardingInsideAppActivity;
import com.lanrarex.breakingbadhabits.ui.SleepOnboardingActivity;
import com.lanrarex.breakingbadhabits.ui.SleepOnboardingViewPagerActivity;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;
import com.lanrarex.breakingbadhabits.ui.SplashActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.FragmentDashboard;
import com.lanrarex.breakingbadhabits.ui.fragments.ParentStackFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.SleepFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingFinal;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingOtaNewFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingPairingNewFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingWhichDeviceFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingSignUpFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.deviceTour.NoDeviceTourFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Onboarding: Discover from the landing page, the device tour, the post-tour
 * sign-up and first-run set-up, in-app habit onboarding and sleep set-up, against the backend stand-in.
 * The legacy first-run chain has no entry in the app and no test.
 */
public class OnboardTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowChoreographer.setPaused(false);
        OnBoardingWhichDeviceFragment.deviceTypes = null;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper while the clock moves on by the given milliseconds. */
    private static void step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends Activity> T open(Intent intent) {
        T activity = launch(intent);
        step(100);
        return activity;
    }

    private static void tap(Activity activity, int id) {
        reach(activity.findViewById(id));
        activity.findViewById(id).performClick();
        step(100);
    }

    /** Steps the looper until the condition holds (the stand-in answers on other threads). */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            step(20);
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    private static JsonObject user(String email) {
        return server.held("users").stream().filter(u -> u.get("email").getAsString().equals(email)).findFirst().get();
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.onboarding_fragment_view);
    }

    /** Tour of the chosen device, sign-up, and pairing with the simulated device, up to onboarding's firmware screen. */
    private OnBoardingActivity pairThroughOnboarding(int deviceButton, String email) throws Exception {
        DeviceTourActivity tour = discoverAndChoose(deviceButton);
        tap(tour, R.id.skipBtn);
        slideEnds(tour.findViewById(R.id.viewPager_));
        tap(tour, R.id.pairBtn);
        OnBoardingActivity onBoarding = open(next(tour));
        createAccount(onBoarding, email);
        tap(onBoarding, R.id.continueBtn);
        tap(onBoarding, R.id.pairDevice);
        step(8_000);
        await("the device list", () -> dialogWith(R.id.devices_list) != null);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.devices_list)).performItemClick(null, 0, 0);
        await("the firmware screen", () -> shown(onBoarding) instanceof OnBoardingOtaNewFragment);
        return onBoarding;
    }

    /** Launcher -> landing page -> Discover -> welcome -> disclaimer -> device choice; returns the tour the app opens. */
    private DeviceTourActivity discoverAndChoose(int deviceButton) {
        // frames only as the clock moves: the sign-up and final screens loop an animation forever, which
        // idle() would run without end; a pending frame holds back posted messages, so steps move the clock
        ShadowChoreographer.setPaused(true);
        ActivityController<LandingPageActivity> landing = Robolectric.buildActivity(LandingPageActivity.class,
                next(open(new Intent(app, SplashActivity.class)))).setup();
        tap(landing.get(), R.id.discoverBtn);
        Intent discover = next(landing.get());
        landing.pause().stop(); // as the system does when the next screen covers it (stops its looping video)
        OnBoardingActivity onBoarding = open(discover);
        tap(onBoarding, R.id.getStartedBtn);
        tap(onBoarding, R.id.agree_button);
        tap(onBoarding, deviceButton);
        return open(next(onBoarding));
    }

    /** Types the sign-up form of the post-tour screens and creates the account. */
    private static void createAccount(OnBoardingActivity onBoarding, String email) throws Exception {
        createAccount(onBoarding, email, PASSWORD);
    }

    private static void createAccount(OnBoardingActivity onBoarding, String email, String confirmation) throws Exception {
        ((EditText) onBoarding.findViewById(R.id.nameEditText)).setText("Dee New");
        ((EditText) onBoarding.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) onBoarding.findViewById(R.id.passEditText)).setText(PASSWORD);
        ((EditText) onBoarding.findViewById(R.id.confirmPassEditText)).setText(confirmation);
        tap(onBoarding, R.id.createAcc);
        await("the sign-up answer", () -> onBoarding.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** Without a device: the no-device tour, sign-up, no pairing, onboarded on the server, then the main screen. */
    @Test
    public void discoverWithoutDeviceSignsUpAndSkipsPairing() throws Exception {
        DeviceTourActivity tour = discoverAndChoose(R.id.noDevice);
        assertEquals(DeviceTourActivity.DeviceTypes.NO_DEVICE.ordinal(), tour.getIntent().getIntExtra("device_type_extra", -1));
        ViewPager pager = tour.findViewById(R.id.viewPager_);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(tour.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoDeviceTourFragment));
        for (int page = 0; page < 4; page++) tap(tour, R.id.continueBtn);
        Intent postTour = next(tour);
        assertTrue(postTour.getBooleanExtra(OnBoardingActivity.POST_TOUR_SCREENS_EXTRA, false));

        OnBoardingActivity onBoarding = open(postTour);
        assertTrue(shown(onBoarding) instanceof OnboardingSignUpFragment);
        assertEquals(View.GONE, onBoarding.findViewById(R.id.skipBtn).getVisibility());
        // the form alone shows: the photo and done steps (Continue, Later, Pair device) wait for an account
        assertTrue(onBoarding.findViewById(R.id.createAcc).isShown());
        assertFalse(onBoarding.findViewById(R.id.continueBtn).isShown() || onBoarding.findViewById(R.id.pairDevice).isShown());
        createAccount(onBoarding, "dee@example.com");
        JsonObject user = user("dee@example.com");
        assertEquals(user.get("id").getAsInt(), Utilities.getUserId(app));

        assertFalse(onBoarding.findViewById(R.id.createAcc).isShown());
        tap(onBoarding, R.id.continueBtn);
        assertTrue(onBoarding.findViewById(R.id.pairDevice).isShown());
        tap(onBoarding, R.id.pairDevice);
        await("the onboarded flag", () -> user.get("onboarded").getAsBoolean());
        assertEquals(MainActivity.class.getName(), next(onBoarding).getComponent().getClassName());
    }

    /** The post-tour sign-up screen is shown again after the phone is rotated (the activity recreated). */
    @Test
    public void signUpScreenIsKeptThroughARotation() throws Exception {
        DeviceTourActivity tour = discoverAndChoose(R.id.noDevice);
        for (int page = 0; page < 4; page++) tap(tour, R.id.continueBtn);
        Intent postTour = next(tour);
        ActivityController<OnBoardingActivity> screen = Robolectric.buildActivity(OnBoardingActivity.class, postTour).setup();
        step(100);
        Bundle state = new Bundle();
        screen.pause().stop().saveInstanceState(state).destroy();
        OnBoardingActivity rotated = Robolectric.buildActivity(OnBoardingActivity.class, postTour).setup(state).get();
        step(100);
        assertTrue(shown(rotated) instanceof OnboardingSignUpFragment);
        assertTrue(rotated.findViewById(R.id.createAcc).isShown());
    }

    /** With a device: tour, sign-up, pairing with the simulated device, firmware check, zap strength, onboarded, main screen. */
    @Test
    public void firstRunSetUpPairsDeviceAndSavesZapStrength() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the phone's Bluetooth is off from the start
        BluetoothAdapter.getDefaultAdapter().disable();
        ServiceController<BluetoothLeService> service = null;
        try {
            DeviceTourActivity tour = discoverAndChoose(R.id.lanrarexDevice);
            assertEquals(5, ((ViewPager) tour.findViewById(R.id.viewPager_)).getAdapter().getCount());
            tap(tour, R.id.skipBtn);
            assertEquals(View.GONE, tour.findViewById(R.id.continueBtn).getVisibility());
            slideEnds(tour.findViewById(R.id.viewPager_));
            tap(tour, R.id.pairBtn);
            OnBoardingActivity onBoarding = open(next(tour));
            createAccount(onBoarding, "fay@example.com");
            tap(onBoarding, R.id.continueBtn);
            tap(onBoarding, R.id.pairDevice);
            assertTrue(shown(onBoarding) instanceof OnBoardingPairingNewFragment);

            // with Bluetooth off the first Pair (no service yet: state 0) scans, finds nothing and shows the help view;
            // on again, Try again finds the device
            step(8_000);
            assertFalse(ShadowToast.showedToast("Please turn bluetooth on first!"));
            assertTrue(ShadowToast.showedToast(app.getString(R.string.no_device_found)));
            assertTrue(onBoarding.findViewById(R.id.tryAgain).isShown());
            bluetooth(true);
            tap(onBoarding, R.id.tryAgain);
            step(8_000);
            await("the device list", () -> dialogWith(R.id.devices_list) != null);
            ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.devices_list);
            devices.performItemClick(null, 0, 0);
            // the pairing starts the device service, which the phone creates; the pair request follows it
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(BluetoothLeService.class.getName(), started.getComponent().getClassName());
            service = Robolectric.buildService(BluetoothLeService.class, started).create().startCommand(0, 1);
            step(3_100);
            assertTrue(ServiceCallbackRegistrar.getInstance().isConnected());
            // the pairing is recorded: the app has had a Lanrarex, and the server holds it with its firmware
            assertTrue(Utilities.getIsEverAnyLanrarexConnected(app));
            assertTrue(Utilities.getIsEverLanrarexConnected(app));
            await("the device on the server", () -> !server.held("devices").isEmpty());
            assertEquals("5.9.3", server.held("devices").get(0).get("firmware_version").getAsString());
            // the firmware check (a newer build for the Lanrarex S is its own DFU image, not flashed here) moves on
            step(14_000);
            await("the How-did-you screen", () -> onBoarding.findViewById(R.id.amazonBtn) != null);
            tap(onBoarding, R.id.amazonBtn);
            assertEquals("I got it on Amazon", PreferenceManager.getDefaultSharedPreferences(app).getString("howDidYouGotLanrarex", ""));
            tap(onBoarding, R.id.doneBtn);

            // Try (the button's first label) counts down; the shock shows only with the trial zap, then the strength bar
            SeekBar strength = onBoarding.findViewById(R.id.zapSeekBar);
            tap(onBoarding, R.id.saveBtn);
            assertTrue(onBoarding.findViewById(R.id.counterText).isShown());
            assertFalse(onBoarding.findViewById(R.id.shockImage).isShown());
            await("the trial zap", () -> onBoarding.findViewById(R.id.shockImage).isShown());
            await("the strength bar", strength::isShown);
            strength.setProgress(47);
            shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
            tap(onBoarding, R.id.saveBtn);
            assertEquals(40, Utilities.getZapRemoteValue(app));
            assertTrue(shown(onBoarding) instanceof OnBoardingFinal);
            JsonObject user = user("fay@example.com");
            await("the onboarded flag", () -> user.get("onboarded").getAsBoolean());
            tap(onBoarding, R.id.nextBtn);
            assertEquals(MainActivity.class.getName(), next(onBoarding).getComponent().getClassName());
        } finally {
            if (service != null) service.destroy();
        }
    }

    /**
     * On a Lanrarex 2 (lanrarex.device=2) older than the newest build: onboarding's update screen flashes it to the
     * end; the re-pair instructions, past their help, show Pair once Bluetooth goes off and on again, and set-up ends
     * through it.
     */
    @Test
    public void onboardingUpdatesAnOlderLanrarex2() throws Exception {
        System.setProperty("lanrarex.device", "2");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<BluetoothLeService> service = Robolectric.buildService(BluetoothLeService.class).create();
        try {
            OnBoardingActivity onBoarding = pairThroughOnboarding(R.id.lanrarexDevice, "gus@example.com");
            assertTrue(onBoarding.findViewById(R.id.percentage).isShown());
            assertFalse(onBoarding.findViewById(R.id.letsDoThis).isShown() || onBoarding.findViewById(R.id.pair).isShown());
            await("the update's end", () -> onBoarding.findViewById(R.id.otaDoneLayout).getVisibility() == View.VISIBLE);
            assertEquals("100%", ((TextView) onBoarding.findViewById(R.id.percentage)).getText().toString());
            // the update's end shows its one control; the progress, the re-pair instructions and their help wait
            assertTrue(onBoarding.findViewById(R.id.letsDoThis).isShown());
            for (int id : new int[]{R.id.percentage, R.id.pair, R.id.help_connectionIcon, R.id.back_arrow}) assertFalse(onBoarding.findViewById(id).isShown());
            tap(onBoarding, R.id.letsDoThis);
            assertTrue(onBoarding.findViewById(R.id.help_connectionIcon).isShown());
            assertFalse(onBoarding.findViewById(R.id.letsDoThis).isShown() || onBoarding.findViewById(R.id.back_arrow).isShown());
            tap(onBoarding, R.id.help_connectionIcon);
            assertTrue(onBoarding.findViewById(R.id.back_arrow).isShown());
            assertFalse(onBoarding.findViewById(R.id.help_connectionIcon).isShown());
            // Back: the instructions again, Pair hidden until the phone's Bluetooth goes off (the device drops) and on again
            tap(onBoarding, R.id.back_arrow);
            assertTrue(onBoarding.findViewById(R.id.help_connectionIcon).isShown());
            assertFalse(onBoarding.findViewById(R.id.pair).isShown());
            bluetooth(false);
            bluetooth(true);
            for (int id : new int[]{R.id.offBLECircleText, R.id.forgetDeviceCircleText}) assertEquals(app.getString(R.string.tick_sign), text(onBoarding.getWindow().getDecorView(), id));
            assertTrue(onBoarding.findViewById(R.id.pair).isShown());
            // Pair: the pairing screen finds the updated device and pairs it unasked; set-up goes on to its end
            tap(onBoarding, R.id.pair);
            step(10_000);
            await("the How-did-you screen", () -> onBoarding.findViewById(R.id.amazonBtn) != null);
            tap(onBoarding, R.id.amazonBtn);
            tap(onBoarding, R.id.doneBtn);
            SeekBar strength = onBoarding.findViewById(R.id.zapSeekBar);
            shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
            tap(onBoarding, R.id.saveBtn);
            assertTrue(shown(onBoarding) instanceof OnBoardingFinal);
            tap(onBoarding, R.id.nextBtn);
            assertEquals(MainActivity.class.getName(), next(onBoarding).getComponent().getClassName());
        } finally {
            service.destroy();
            System.clearProperty("lanrarex.device");
        }
    }

    /** Sign-up error paths: mismatched passwords are refused before any request; an e-mail already taken shows the server's message. */
    @Test
    public void signUpWithTakenEmailShowsServersError() throws Exception {
        server.addUser("Eve", "eve@example.com", PASSWORD, true);
        ShadowChoreographer.setPaused(true);
        OnBoardingActivity onBoarding = open(new Intent(app, OnBoardingActivity.class).putExtra(OnBoardingActivity.POST_TOUR_SCREENS_EXTRA, true));
        int requests = server.requests.size();
        createAccount(onBoarding, "eve@example.com", "other-password");
        assertEquals("It seems passwords don't match, try again", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.requests.size());

        createAccount(onBoarding, "eve@example.com");
        assertEquals("Email has already been taken", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, onBoarding.findViewById(R.id.profileInfoLayout).getVisibility());
        assertTrue(Utilities.getAuthToken(app).isEmpty());
    }

    /** Signs in through the app and opens the main screen (Home tab). */
    private void openHome() {
        signInThroughApp();
        main = open(new Intent(app, MainActivity.class));
    }

    /** Taps a Home module tile; returns the intent it starts, if any. */
    private Intent tapTile(String name) throws Exception {
        await("the tile " + name, () -> tile(name) != null);
        tile(name).findViewById(R.id.mainView).performClick();
        step(100);
        return next(main);
    }

    private View tile(String name) {
        for (int id : new int[]{R.id.gridViewCoreApps, R.id.gridView1}) {
            AdapterView<?> grid = main.findViewById(id);
            for (int i = 0; grid != null && grid.isShown() && grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                View cell = grid.getAdapter().getView(i, null, grid);
                if (name.equals(((TextView) cell.findViewById(R.id.text)).getText().toString())) return cell;
            }
        }
        return null;
    }

    /** The shown dialog that holds a view with this id. */
    private static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        }
        return null;
    }

    private Fragment homeTop() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return ((ParentStackFragment) f).getTop();
        }
        return null;
    }

    /** The Habits hub opens in-app habit onboarding; the chosen template becomes the user's habit on the server; then the hub opens its dashboard. */
    @Test
    public void habitTileStartsHabitFromTemplate() throws Exception {
        openHome();
        tapTile("Habits");
        tap(main, R.id.habitLayout);
        OnBoardingInsideAppActivity inside = open(next(main));
        GridView templates = inside.findViewById(R.id.gridView1);
        await("the templates", () -> templates.getAdapter() != null && templates.getAdapter().getCount() > 0);
        templates.performItemClick(null, 0, 0);
        await("the new habit", () -> dialogWith(R.id.nowDoing) != null);
        JsonObject habit = server.held("habits").get(server.held("habits").size() - 1);
        assertEquals("Stop smoking", habit.get("name").getAsString());
        assertEquals(habit.get("id").getAsInt(), Utilities.getCurrentHabitId(app));

        dialogWith(R.id.nowDoing).findViewById(R.id.okBtn).performClick();
        step(100);
        HabitInAppOnBoardingActivity habitOb = open(next(inside));
        tap(habitOb, R.id.gotItBtn);
        tap(habitOb, R.id.nextBtn);
        tap(habitOb, R.id.nextBtn);
        tap(habitOb, R.id.nextBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        step(1500);
        assertTrue(Utilities.getHasHabitInAppOBShown(app));
        assertTrue(inside.isFinishing());
        tap(main, R.id.habitLayout); // back on the hub, the habit now opens its dashboard
        assertTrue(homeTop() instanceof FragmentDashboard);
    }

    /** Home with the simulated device paired, in the classic layout; the Sleep tile's pager, past its first page. */
    private SleepOnboardingViewPagerActivity openSleepTileWithDevicePaired() throws Exception {
        openHome();
        List<BleDevice> found = new ArrayList<>();
        BleManager.get(app).startScan(e -> found.add(e.device()));
        step(100);
        ServiceCallbackRegistrar.getInstance().requestPair(found.get(0), null);
        settle(); // Home's tiles are in: the switch under the grid moves down as they come
        tap(main, R.id.interfaceSwitchLayout); // the classic layout keeps the Sleep module in the grid
        SleepOnboardingViewPagerActivity pager = open(tapTile("Sleep"));
        swipe(pager.findViewById(R.id.viewPager_));
        return pager;
    }

    /** The Sleep tile (classic layout) runs sleep set-up (bedtime, alarm days, stimulus, stop method); the summary saves the alarm and Home opens the sleep screen. */
    @Test
    public void sleepTileSetsUpBedtimeAndAlarm() throws Exception {
        ServiceController<BluetoothLeService> service = Robolectric.buildService(BluetoothLeService.class).create();
        try {
            SleepOnboardingViewPagerActivity pager = openSleepTileWithDevicePaired();
            tap(pager, R.id.nextBtn);
            SleepOnboardingActivity setUp = open(next(pager));
            tap(setUp, R.id.nextBtn);
            tap(setUp, R.id.nextBtn);
            tap(setUp, R.id.nextBtn);
            tap(setUp, R.id.nextBtn);
            // a Lanrarex S is offered "alarm only" alone, already chosen
            tap(setUp, R.id.nextBtn);
            int alarms = DatabaseEditor.getInstance(app).getAlarms().size();
            tap(setUp, R.id.nextBtn);
            step(1500);

            List<Alarm> saved = DatabaseEditor.getInstance(app).getAlarms();
            assertEquals(alarms + 1, saved.size());
            Alarm alarm = saved.get(saved.size() - 1);
            assertEquals(Utilities.getSleepNotificationAwakeHoursMins(app, true), alarm.getHours());
            assertEquals(0, alarm.getIsSnoozeZapOn());
            assertTrue(Utilities.getHasSleepInAppOBShown(app));
            assertTrue(setUp.isFinishing() && pager.isFinishing());
            assertTrue(homeTop() instanceof SleepFragment);
        } finally {
            service.destroy();
        }
    }

    /** A Shock Clock set up from onboarding is told it has the latest firmware, keeps it and, signed in again, is a Shock Clock still. */
    @Test
    public void shockClockKeepsItsFirmwareAndSignsInAgainAsOne() throws Exception {
        System.setProperty("lanrarex.device", "shockclock");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<BluetoothLeService> service = Robolectric.buildService(BluetoothLeService.class).create();
        try {
            OnBoardingActivity onBoarding = pairThroughOnboarding(R.id.shockClockDevice, "hal@example.com");
            // the server offers no newer build: the firmware screen says so
            await("the latest-firmware message", () -> shown(onBoarding) instanceof OnBoardingOtaNewFragment
                    && "You already have latest firmware!".equals(text(onBoarding.getWindow().getDecorView(), R.id.progressText)));
            await("the check's end", () -> onBoarding.findViewById(R.id.amazonBtn) != null
                    || onBoarding.findViewById(R.id.otaDoneLayout).getVisibility() == View.VISIBLE);
            assertEquals("A4.4.78", Utilities.getFirmwareVersion(app));
            // signed in again (on the paused frames of the looping screens, as the helper's idle-only wait can't)
            SignInActivity signIn = open(new Intent(app, SignInActivity.class));
            ((EditText) signIn.findViewById(R.id.username_SI)).setText("hal@example.com");
            ((EditText) signIn.findViewById(R.id.password_SI)).setText(PASSWORD);
            tap(signIn, R.id.oldUser); // the sign-in form's Login (signIn is the hidden sign-up form's)
            await("the sign-in", () -> shadowOf(signIn).peekNextStartedActivity() != null);
            assertEquals("shockclock", Utilities.getUserDeviceInfo(app));
        } finally {
            service.destroy();
            System.clearProperty("lanrarex.device");
        }
    }

    /** A Shock Clock is offered no build of the Lanrarex line; after Logout, signed in again and once more, it is a Shock Clock still. */
    @Test
    public void shockClockIsOfferedNoLanrarexBuildAndStaysOneAfterLogout() throws Exception {
        System.setProperty("lanrarex.device", "shockclock");
        ServiceController<BluetoothLeService> service = Robolectric.buildService(BluetoothLeService.class).create();
        try {
            Utilities.saveDeviceInPrefs(pairFoundDevice(), app); // kept as the pairing screens keep it
            openHome(); // the sign-in records the connected Shock Clock
            tapTile("Firmware");
            await("the firmware list", () -> ((ListView) homeTop().getView().findViewById(R.id.listView)).getAdapter() != null);
            assertEquals(0, ((ListView) homeTop().getView().findViewById(R.id.listView)).getAdapter().getCount());

            tap(main, R.id.tab_me);
            tap(main, R.id.logout);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await("the sign-out", () -> Utilities.getAuthToken(app).isEmpty());
            signInThroughApp(email, PASSWORD); // the device is still connected: the sign-in posts it
            settle();
            signInThroughApp(email, PASSWORD);
            assertEquals("shockclock", Utilities.getUserDeviceInfo(app));
        } finally {
            service.destroy();
            System.clearProperty("lanrarex.device");
        }
    }

    /** The user leaves the app while the pairing screen looks for the device and comes back once the scan's time is
     *  up: the screen looks again and offers the device it finds. */
    @Test
    public void pairingLooksAgainWhenTheAppIsLeftDuringTheScan() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DeviceTourActivity tour = discoverAndChoose(R.id.lanrarexDevice);
        tap(tour, R.id.skipBtn);
        slideEnds(tour.findViewById(R.id.viewPager_));
        tap(tour, R.id.pairBtn);
        ActivityController<OnBoardingActivity> screen = Robolectric.buildActivity(OnBoardingActivity.class, next(tour)).setup();
        step(100);
        OnBoardingActivity onBoarding = screen.get();
        createAccount(onBoarding, "ivy@example.com");
        tap(onBoarding, R.id.continueBtn);
        tap(onBoarding, R.id.pairDevice);
        step(2_000);
        screen.pause().stop();
        step(8_000);
        assertTrue(dialogWith(R.id.devices_list) == null);
        screen.restart().resume();
        step(8_000);
        await("the device list", () -> dialogWith(R.id.devices_list) != null);
    }

    /** The warning minutes chosen on the bedtime step are kept when a bedtime is then picked, and saved. */
    @Test
    public void bedtimeWarningChosenBeforePickingABedtimeIsSaved() throws Exception {
        ServiceController<BluetoothLeService> service = Robolectric.buildService(BluetoothLeService.class).create();
        try {
            SleepOnboardingViewPagerActivity pager = openSleepTileWithDevicePaired();
            tap(pager, R.id.nextBtn);
            SleepOnboardingActivity setUp = open(next(pager));
            tap(setUp, R.id.plusBeforeTime);
            tap(setUp, R.id.bedTimeText);
            Dialog picker = dialogWith(R.id.timePicker1);
            TimePicker time = picker.findViewById(R.id.timePicker1);
            time.setHour(22);
            time.setMinute(30);
            tap(picker.findViewById(R.id.okay_btn));
            assertEquals("35 minutes before", text(setUp.getWindow().getDecorView(), R.id.remindMeBeforeText));
            tap(setUp, R.id.nextBtn);
            tap(setUp, R.id.nextBtn);
            assertEquals(35, Utilities.getSleepRemindMeBeforeTime(app));
        } finally {
            service.destroy();
        }
    }
}
