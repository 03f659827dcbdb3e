/*
 * Hosts the in-app onboarding screen in one fragment container and routes back presses to it. On
 * first creation the launching intent decides which fragment is shown. A true "isFromRoutine"
 * extra opens ManageSubscriptionsFragment with that flag in its arguments. Otherwise
 * HowToUseLanrarexFragment receives the HABIT_DESC string. Back presses go to the first visible
 * OnboardingFragment instead of the default activity handling.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.ui.fragments.ManageSubscriptionsFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB.HowToUseLanrarexFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;

import java.util.List;

public class HabitInAppOnBoardingActivity extends AppCompatActivity {

    /**
     * The incoming intent extra and the fragment arguments both use this key, so the description
     * keeps the same name as it passes through.
     */
    public static final String HABIT_DESC = "habit_desc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Utilities.changeLanguageToEnglish(this);

        setContentView(R.layout.activity_habit_in_app_on_boarding);

        // On recreation the fragment manager restores the existing fragment, so replacing it again
        // would reset that fragment's state.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Fragment fragment = new HowToUseLanrarexFragment();

            if (intent != null) {
                // A missing extra reads as false, which keeps the how-to fragment.
                boolean shouldOpenReferFragment = intent.getBooleanExtra("isFromRoutine", false);
                String habitDesc = intent.getStringExtra(HABIT_DESC);

                Bundle bundle = new Bundle();

                if(shouldOpenReferFragment){
                    fragment = new ManageSubscriptionsFragment();
                    bundle.putBoolean("isFromRoutine", true);
                }else {
                    // This is stored even when the extra is absent, in which case the value is
                    // null.
                    bundle.putString(HABIT_DESC, habitDesc);
                }

                fragment.setArguments(bundle);
            }

            getSupportFragmentManager().beginTransaction().replace(R.id.habit_ob_fragment_view, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the press is ignored when no visible
        // OnboardingFragment is found.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible() && fragment instanceof OnboardingFragment) {
                ((OnboardingFragment) fragment).onBackPressed();
                // only the first visible onboarding fragment handles back
                break;
            }
        }
    }
}
