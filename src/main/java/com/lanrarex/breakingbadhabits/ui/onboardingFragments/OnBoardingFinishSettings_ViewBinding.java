/*
 * Links an OnBoardingFinishSettings fragment's go_to_settings view to its goToSettings method, and
 * unbind removes that link again.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class OnBoardingFinishSettings_ViewBinding implements Unbinder {
  private OnBoardingFinishSettings target;

  private View view7f090473;

  public OnBoardingFinishSettings_ViewBinding(final OnBoardingFinishSettings target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.go_to_settings, "method 'goToSettings'");
    view7f090473 = view;
    // The debouncing listener ignores further clicks until it re-enables itself, guarding against
    // duplicate settings launches from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSettings();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingFinishSettings target = this.target;
    // Throws on a second call because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f090473.setOnClickListener(null);
    view7f090473 = null;
  }
}
