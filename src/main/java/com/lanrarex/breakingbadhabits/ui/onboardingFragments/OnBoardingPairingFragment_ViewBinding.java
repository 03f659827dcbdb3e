/*
 * Connects the pairing fragment's progressBar field to the progressbar_on view in the given root
 * view, and unbind clears the field again.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class OnBoardingPairingFragment_ViewBinding implements Unbinder {
    private OnBoardingPairingFragment target;

    public OnBoardingPairingFragment_ViewBinding(OnBoardingPairingFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout has no such view or the view is not a
        // ProgressBar.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_on, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        OnBoardingPairingFragment target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
    }
}
