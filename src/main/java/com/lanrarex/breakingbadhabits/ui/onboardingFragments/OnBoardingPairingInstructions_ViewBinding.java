/*
 * Connects the instructions screen's continue button to continueToApp through a debouncing click
 * listener. The button view is kept so that unbind can detach the listener.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class OnBoardingPairingInstructions_ViewBinding implements Unbinder {
    private OnBoardingPairingInstructions target;

    /**
     * Held only so that unbind can remove the click listener.
     */
    private View view2131296870;

    public OnBoardingPairingInstructions_ViewBinding(final OnBoardingPairingInstructions target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.continue_instruction, "method 'continueToApp'");
        view2131296870 = view;
        // DebouncingOnClickListener ignores taps that come right after an earlier one, so a quick
        // double tap does not call continueToApp twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.continueToApp();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296870.setOnClickListener(null);
        view2131296870 = null;
    }
}
