package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.ui.DeviceTourActivity;
import com.lanrarex.breakingbadhabits.ui.LandingPageActivity;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.OnBoardingActivity;
import com.lanrarex.breakingbadhabits.ui.SplashActivity;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingFinal;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingOtaNewFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingPairingNewFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingWhichDeviceFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingSignUpFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.deviceTour.NoDeviceTourFragment;

import java.time.Duration;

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
 * Onboarding (jobs B1, B2, B5, D1, H7): Discover from the landing page, the device tour, the post-tour
 * sign-up and first-run set-up, in-app habit onboarding and sleep set-up, against the backend stand-in.
 */
public class OnboardTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // frames only as time passes: the sign-up and final screens loop an animation forever
        ShadowChoreographer.setPaused(true);
        OnBoardingWhichDeviceFragment.deviceTypes = null;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.onboarding_fragment_view);
    }

    /** Launcher -> landing page -> Discover -> welcome -> disclaimer -> device choice; returns the tour the app opens. */
    private DeviceTourActivity discoverAndChoose(int deviceButton) {
        ActivityController<LandingPageActivity> landing = Robolectric.buildActivity(LandingPageActivity.class,
                next(launch(new Intent(app, SplashActivity.class)))).setup();
        tap(landing.get(), R.id.discoverBtn);
        Intent discover = next(landing.get());
        landing.pause().stop(); // as the system does when the next screen covers it (stops its looping video)
        OnBoardingActivity onBoarding = launch(discover);
        tap(onBoarding, R.id.getStartedBtn);
        tap(onBoarding, R.id.agree_button);
        tap(onBoarding, deviceButton);
        return launch(next(onBoarding));
    }

    /** Lets the given seconds pass on the main looper (scan window, delays, timeouts). */
    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Types the sign-up form of the post-tour screens and creates the account. */
    private static void createAccount(OnBoardingActivity onBoarding, String email) {
        ((EditText) onBoarding.findViewById(R.id.nameEditText)).setText("Dee New");
        ((EditText) onBoarding.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) onBoarding.findViewById(R.id.passEditText)).setText(PASSWORD);
        ((EditText) onBoarding.findViewById(R.id.confirmPassEditText)).setText(PASSWORD);
        tap(onBoarding, R.id.createAcc);
        waitFor("the sign-up answer", () -> onBoarding.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** B1 + B2 without a device: the no-device tour, sign-up, no pairing, onboarded on the server, then the main screen. */
    @Test
    public void discoverWithoutDeviceSignsUpAndSkipsPairing() {
        DeviceTourActivity tour = discoverAndChoose(R.id.noDevice);
        assertEquals(DeviceTourActivity.DeviceTypes.NO_DEVICE.ordinal(), tour.getIntent().getIntExtra("device_type_extra", -1));
        ViewPager pager = tour.findViewById(R.id.viewPager_);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(tour.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoDeviceTourFragment));
        for (int page = 0; page < 4; page++) tap(tour, R.id.continueBtn);
        Intent postTour = next(tour);
        assertTrue(postTour.getBooleanExtra(OnBoardingActivity.POST_TOUR_SCREENS_EXTRA, false));

        OnBoardingActivity onBoarding = launch(postTour);
        assertTrue(shown(onBoarding) instanceof OnboardingSignUpFragment);
        assertEquals(View.GONE, onBoarding.findViewById(R.id.skipBtn).getVisibility());
        createAccount(onBoarding, "dee@example.com");
        JsonObject user = server.held("users").stream().filter(u -> u.get("email").getAsString().equals("dee@example.com")).findFirst().get();
        assertEquals(user.get("id").getAsInt(), Utilities.getUserId(app));

        tap(onBoarding, R.id.continueBtn);
        tap(onBoarding, R.id.pairDevice);
        settle();
        assertTrue(user.get("onboarded").getAsBoolean());
        assertEquals(MainActivity.class.getName(), next(onBoarding).getComponent().getClassName());
    }

    /** B1 + B2 with a device: tour, sign-up, pairing with the simulated device, firmware check, zap strength, onboarded, main screen. */
    @Test
    public void firstRunSetUpPairsDeviceAndSavesZapStrength() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<BluetoothLeService> service = Robolectric.buildService(BluetoothLeService.class).create();
        try {
            DeviceTourActivity tour = discoverAndChoose(R.id.lanrarexDevice);
            assertEquals(5, ((ViewPager) tour.findViewById(R.id.viewPager_)).getAdapter().getCount());
            tap(tour, R.id.skipBtn);
            assertEquals(View.GONE, tour.findViewById(R.id.continueBtn).getVisibility());
            tap(tour, R.id.pairBtn);
            OnBoardingActivity onBoarding = launch(next(tour));
            createAccount(onBoarding, "fay@example.com");
            tap(onBoarding, R.id.continueBtn);
            tap(onBoarding, R.id.pairDevice);
            assertTrue(shown(onBoarding) instanceof OnBoardingPairingNewFragment);

            later(8);
            ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.devices_list);
            devices.performItemClick(null, 0, 0);
            idle();
            assertTrue(ServiceCallbackRegistrar.getInstance().isConnected());
            later(3);
            assertTrue(shown(onBoarding) instanceof OnBoardingOtaNewFragment);
            later(11);
            tap(onBoarding, R.id.amazonBtn);
            assertEquals("I got it on Amazon", PreferenceManager.getDefaultSharedPreferences(app).getString("howDidYouGotLanrarex", ""));
            tap(onBoarding, R.id.doneBtn);

            SeekBar strength = onBoarding.findViewById(R.id.zapSeekBar);
            strength.setProgress(47);
            shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
            tap(onBoarding, R.id.saveBtn);
            assertEquals(40, Utilities.getZapRemoteValue(app));
            assertTrue(shown(onBoarding) instanceof OnBoardingFinal);
            settle();
            assertTrue(server.held("users").stream().filter(u -> u.get("email").getAsString().equals("fay@example.com")).findFirst().get().get("onboarded").getAsBoolean());
            tap(onBoarding, R.id.nextBtn);
            assertEquals(MainActivity.class.getName(), next(onBoarding).getComponent().getClassName());
        } finally {
            service.destroy();
        }
    }

    /** Sign-up error path: an e-mail already taken shows the server's message and stays on the form. */
    @Test
    public void signUpWithTakenEmailShowsServersError() {
        server.addUser("Eve", "eve@example.com", PASSWORD, true);
        OnBoardingActivity onBoarding = launch(new Intent(app, OnBoardingActivity.class).putExtra(OnBoardingActivity.POST_TOUR_SCREENS_EXTRA, true));
        createAccount(onBoarding, "eve@example.com");
        assertEquals("Email has already been taken", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, onBoarding.findViewById(R.id.profileInfoLayout).getVisibility());
        assertTrue(Utilities.getAuthToken(app).isEmpty());
    }
}
