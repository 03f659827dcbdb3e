/*
 * Hosts in-app onboarding, which always starts with the purpose fragment, and tells that fragment
 * whether it runs inside the app. The intent only sets the fragment's arguments; it never changes
 * the fragment's type. Back presses go to the visible onboarding fragment. The options menu is
 * inflated, and its settings item is consumed without any action.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingPurposeFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;

import java.util.List;

public class OnBoardingInsideAppActivity extends AppCompatActivity {

    public static final String ADD_HABIT_EXTRA = "add_habit";
    public static final String TO_DO_WHAT_EXTRA = "to_do_extra";
    public static final String IS_IN_APP_ONBOARDING = "is_in_app_onboarding";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Utilities.changeLanguageToEnglish(this);

        setContentView(R.layout.activity_on_boarding_inside_app);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the earlier one.
        if (savedInstanceState == null) {

            Fragment fragment = new OnBoardingPurposeFragment();

            Intent intent = getIntent();
            if (intent != null) {
                String purpose = intent.getStringExtra(TO_DO_WHAT_EXTRA);
                // An add-habit purpose selects OnBoardingPurposeFragment, the same type as the
                // default.
                if (ADD_HABIT_EXTRA.equals(purpose)) {
                    fragment = new OnBoardingPurposeFragment();
                }

                // Only the extra's presence is checked: even a false value in the intent puts true
                // into the fragment's arguments.
                if(intent.hasExtra(IS_IN_APP_ONBOARDING)){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(IS_IN_APP_ONBOARDING,true);
                    fragment.setArguments(bundle);
                }
            }

            getSupportFragmentManager().beginTransaction().
                    replace(R.id.onboarding_fragment_view, fragment).
                    commit();
        }
    }

    /**
     * super is never called, so the back button does not close this activity. Only the first
     * visible OnboardingFragment handles the press; otherwise it is dropped.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_on_boarding_inside_app, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action; any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Calling super also keeps the fragment manager's state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is saved by super
        super.onSaveInstanceState(outState);
    }
}
