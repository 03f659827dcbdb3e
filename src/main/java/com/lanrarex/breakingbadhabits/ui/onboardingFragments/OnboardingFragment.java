/*
 * Base for onboarding screens, each of which must supply its own back-press handling.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import androidx.fragment.app.Fragment;

public abstract class OnboardingFragment extends Fragment {
    public abstract void onBackPressed();
}
