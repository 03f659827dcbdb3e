/*
 * Wires OnBoardingZapStrength to its layout through ButterKnife. The constructor fills the
 * percentage and seekBar fields and routes taps on the test and continue views to test and go.
 * Those two views are kept here so unbind can remove their listeners. unbind clears the fields and
 * throws if called twice.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingZapStrength_ViewBinding implements Unbinder {
  private OnBoardingZapStrength target;

  private View view2131298993;

  private View view2131296871;

  public OnBoardingZapStrength_ViewBinding(final OnBoardingZapStrength target, View source) {
    this.target = target;

    View view;
    // Throws if either id is missing or its view has a different type.
    target.percentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'percentage'", LatoRegularTextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.zapSeek_onboarding, "field 'seekBar'", CircularSeekBar.class);
    // Only a click listener is bound here; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.test_zap, "method 'test'");
    view2131298993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.test();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_zap, "method 'go'");
    view2131296871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingZapStrength target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.percentage = null;
    target.seekBar = null;

    // Removing the listeners drops their captured fragment reference.
    view2131298993.setOnClickListener(null);
    view2131298993 = null;
    view2131296871.setOnClickListener(null);
    view2131296871 = null;
  }
}
