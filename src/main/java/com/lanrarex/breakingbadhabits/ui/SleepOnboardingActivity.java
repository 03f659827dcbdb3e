/*
 * Seeds sleep_fragment_view with BedTimeReminderFragment on a fresh start. Back presses go to the
 * visible OnboardingFragment, or to the activity's default back handling when none is visible.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB.BedTimeReminderFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;

/**
 * Hosts the sleep set-up steps in sleep_fragment_view, starting with the bedtime goal. Each step
 * replaces the previous one there; back goes to the visible step.
 */
public class SleepOnboardingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_onboarding);

        // Only on a fresh start: after recreation the fragment manager restores the step that was
        // showing, and replacing it here would send the user back to the bedtime goal.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.sleep_fragment_view, new BedTimeReminderFragment())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The first visible OnboardingFragment found handles back and the search stops; fragments
        // of any other type are passed over.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible() && fragment instanceof OnboardingFragment) {
                ((OnboardingFragment) fragment).onBackPressed();
                return;
            }
        }
        super.onBackPressed();
    }
}
