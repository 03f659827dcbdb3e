/*
 * Connects the welcome page's get-started and sign-in buttons to the fragment's getStarted and
 * signIn. The fragment stores no views, so unbind only detaches the two listeners. The constructor
 * must run after inflation; a missing button id throws at bind time, naming the handler in the
 * message.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class OnBoardingWelcomeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind finds null and throws IllegalStateException.
   */
  private OnBoardingWelcomeFragment target;

  private View view_getStartedBtn;
  private View view_signInBtn;

  public OnBoardingWelcomeFragment_ViewBinding(final OnBoardingWelcomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.getStartedBtn, "method 'getStarted'");
    view_getStartedBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getStarted();
      }
    });
    view = Utils.findRequiredView(source, R.id.signInBtn, "method 'signIn'");
    view_signInBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingWelcomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching drops each listener's captured reference to the fragment.
    view_getStartedBtn.setOnClickListener(null);
    view_getStartedBtn = null;
    view_signInBtn.setOnClickListener(null);
    view_signInBtn = null;
  }
}
