package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lanrarex.breakingbadhabits.ui.DeviceTourActivity;
import com.lanrarex.breakingbadhabits.ui.LandingPageActivity;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.OnBoardingActivity;
import com.lanrarex.breakingbadhabits.ui.SplashActivity;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingFinal;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingWhichDeviceFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingSignUpFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.deviceTour.NoDeviceTourFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Onboarding (jobs B1, B2, B5, D1, H7): Discover from the landing page, the device tour, the post-tour
 * sign-up and first-run set-up, in-app habit onboarding and sleep set-up, against the backend stand-in.
 */
public class OnboardTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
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
        LandingPageActivity landing = launch(next(launch(new Intent(app, SplashActivity.class))));
        tap(landing, R.id.discoverBtn);
        OnBoardingActivity onBoarding = launch(next(landing));
        tap(onBoarding, R.id.getStartedBtn);
        tap(onBoarding, R.id.agree_button);
        tap(onBoarding, deviceButton);
        return launch(next(onBoarding));
    }

    /** Types the sign-up form of the post-tour screens and creates the account. */
    private static void createAccount(OnBoardingActivity onBoarding, String email) {
        ((EditText) onBoarding.findViewById(R.id.nameEditText)).setText("Dee New");
        ((EditText) onBoarding.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) onBoarding.findViewById(R.id.passEditText)).setText(PASSWORD);
        ((EditText) onBoarding.findViewById(R.id.confirmPassEditText)).setText(PASSWORD);
        tap(onBoarding, R.id.createAcc);
        settle();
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
