/*
 * Binds the purpose onboarding fragment's progress bar, back arrow and grid to its fields and
 * routes back arrow taps to goBack. unbind clears the three fields and the one listener, and may
 * be called only once.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class OnBoardingPurposeFragment_ViewBinding implements Unbinder {
  private OnBoardingPurposeFragment target;

  /**
   * The back arrow view, kept so unbind can detach its click listener.
   */
  private View view2131296533;

  public OnBoardingPurposeFragment_ViewBinding(final OnBoardingPurposeFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.purpose_progressbar, "field 'progressBar'", ProgressBar.class);
    // The back arrow is both a LinearLayout field and a click target that runs goBack.
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'backArrow' and method 'goBack'");
    target.backArrow = Utils.castView(view, R.id.back_arrow, "field 'backArrow'", LinearLayout.class);
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView1, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    OnBoardingPurposeFragment target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.backArrow = null;
    target.gridView = null;

    view2131296533.setOnClickListener(null);
    view2131296533 = null;
  }
}
