/*
 * Hosts the onboarding flow and picks its first screen from the sign-in state and three boolean
 * intent extras. The chosen fragment goes into a single container. The activity then forwards
 * permission results to every fragment and passes back presses to the visible onboarding fragment,
 * so the fragments handle navigation within the flow.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.ui.fragments.LandingPageFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingFinal;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingWelcomeFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingSignUpFragment;

import java.util.List;

public class OnBoardingActivity extends AppCompatActivity {

    /**
     * Boolean extras read in onCreate; any missing one counts as false.
     */
    public static final String WELCOME_SCREEN_EXTRA = "welcome_screen_extra";
    public static final String POST_TOUR_SCREENS_EXTRA = "post_tour_screens_extra";
    public static final String LAST_SCREEN_EXTRA = "last_screen_extra";

    boolean isWelcomeScreen = false;
    boolean arePostTourScreens = false;
    boolean isLastScreen = false;

    @BindView(R.id.mainBg)
    RelativeLayout mainBg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Utilities.changeLanguageToEnglish(this);
        setContentView(R.layout.activity_on_boarding);

        ButterKnife.bind(this);

        // The status bar color can only be set from API 21, so older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        Intent intent = getIntent();
        if (intent != null) {
            isWelcomeScreen = intent.getBooleanExtra(WELCOME_SCREEN_EXTRA, false);
            arePostTourScreens = intent.getBooleanExtra(POST_TOUR_SCREENS_EXTRA, false);
            isLastScreen = intent.getBooleanExtra(LAST_SCREEN_EXTRA, false);
        }

        // The checks run in rising priority, each overriding the one before. No auth token gives
        // the landing page and a token gives the welcome screen; after that the welcome, post-tour
        // and last-screen extras win in that order. Example: post-tour and last-screen both true
        // yield OnBoardingFinal on bg_onboarding.
        if (savedInstanceState == null) {

            OnboardingFragment fragment = new OnBoardingWelcomeFragment();

            if (Utilities.getAuthToken(this).isEmpty()) {
                fragment = new LandingPageFragment();
            } else {
                fragment = new OnBoardingWelcomeFragment();
            }

            if (isWelcomeScreen) {
                fragment = new OnBoardingWelcomeFragment();
            }

            // Only this case and the last-screen case change the background; the other cases keep
            // the layout's own.
            if (arePostTourScreens) {
                mainBg.setBackgroundResource(R.drawable.bg_blue_blur);
                fragment = new OnboardingSignUpFragment();
            }

            if (isLastScreen) {
                mainBg.setBackgroundResource(R.drawable.bg_onboarding);
                fragment = new OnBoardingFinal();
            }

            getSupportFragmentManager().beginTransaction().
                    replace(R.id.onboarding_fragment_view, fragment)
                    .commit();
        }
    }

    /**
     * Forwards the result to each non-null attached fragment, so the one that made the request can
     * act on it; the other fragments receive it as well.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * super is never called, so the back button never closes this activity. Only the first visible
     * OnboardingFragment handles the press, and if none is visible the press is ignored.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList == null) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment != null && fragment.isVisible()) {
                if (fragment instanceof OnboardingFragment) {
                    //If OnboardingFragment is visible, it performs
                    //its custom backpress.
                    ((OnboardingFragment) fragment).onBackPressed();
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calling super also saves the fragment manager's state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
