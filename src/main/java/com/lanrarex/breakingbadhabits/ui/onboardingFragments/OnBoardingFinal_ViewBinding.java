/*
 * Ties an OnBoardingFinal fragment to its layout: the constructor fills its escapingVolts field
 * and routes nextBtn clicks to openApp, and unbind undoes both.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class OnBoardingFinal_ViewBinding implements Unbinder {
  private OnBoardingFinal target;

  /**
   * Holds the nextBtn view so unbind can later detach the click listener set on it.
   */
  private View view7f0906d3;

  public OnBoardingFinal_ViewBinding(final OnBoardingFinal target, View source) {
    this.target = target;

    View view;
    // A missing view or one that is not an ImageView throws here rather than leaving escapingVolts
    // null.
    target.escapingVolts = Utils.findRequiredViewAsType(source, R.id.escapingVolts, "field 'escapingVolts'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.nextBtn, "method 'openApp'");
    view7f0906d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openApp();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingFinal target = this.target;
    // A second unbind call throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.escapingVolts = null;

    // Removing the listener drops the anonymous class that captured target, so the view no longer
    // keeps the fragment reachable.
    view7f0906d3.setOnClickListener(null);
    view7f0906d3 = null;
  }
}
