/*
 * Connects the disclaimer fragment's three layout fields and five clickable views to the fragment.
 * Each view is found by id in the inflated layout, each field is cast to its declared type, and
 * each click calls the matching fragment method. unbind undoes this once by nulling the fragment's
 * fields and this binder's view references and removing every listener.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingDisclaimer_ViewBinding implements Unbinder {
  private OnBoardingDisclaimer target;

  /**
   * These five views are kept only so their listeners can be detached on unbind; none of them is
   * stored on the fragment.
   */
  private View backArrowView;

  private View backArrowMainView;

  private View fullDisclaimerView;

  private View iAgreeView;

  private View agreeButtonView;

  public OnBoardingDisclaimer_ViewBinding(final OnBoardingDisclaimer target, View source) {
    this.target = target;

    View view;
    target.fullDisclaimerLayout = Utils.findRequiredViewAsType(source, R.id.fullDisclaimerLayout, "field 'fullDisclaimerLayout'", RelativeLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.basic_screen, "field 'mainLayout'", RelativeLayout.class);
    target.disclaimerShortText = Utils.findRequiredViewAsType(source, R.id.disclaimerShortText, "field 'disclaimerShortText'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'backArrow'");
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backArrow();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrowMain, "method 'goBack'");
    backArrowMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.fullDisclaimer, "method 'fullDisclaimer'");
    fullDisclaimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullDisclaimer();
      }
    });
    // Two separate buttons end in agree, one through iAgree and one directly, so both agree paths
    // behave the same.
    view = Utils.findRequiredView(source, R.id.iAgreeBtn, "method 'iAgree'");
    iAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iAgree();
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_button, "method 'agree'");
    agreeButtonView = view;
    // The debouncing listener ignores further clicks until the current one is handled, so a double
    // tap does not commit the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingDisclaimer target = this.target;
    // Throwing on a second call keeps unbind from touching listener views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullDisclaimerLayout = null;
    target.mainLayout = null;
    target.disclaimerShortText = null;

    backArrowView.setOnClickListener(null);
    backArrowView = null;
    backArrowMainView.setOnClickListener(null);
    backArrowMainView = null;
    fullDisclaimerView.setOnClickListener(null);
    fullDisclaimerView = null;
    iAgreeView.setOnClickListener(null);
    iAgreeView = null;
    agreeButtonView.setOnClickListener(null);
    agreeButtonView = null;
  }
}
