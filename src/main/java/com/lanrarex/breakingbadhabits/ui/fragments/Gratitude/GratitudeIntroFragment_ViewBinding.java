/*
 * Binds the payment-rules panel and attaches four click handlers: set-up, open panel, got-it and
 * back. Each calls the intro fragment's method of the same name, and unbind removes every listener
 * and the panel reference.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class GratitudeIntroFragment_ViewBinding implements Unbinder {
  private GratitudeIntroFragment target;

  private View setUpBetBtnView;

  private View seePaymentRulesLayoutView;

  private View gotItBtnView;

  private View backPaymentRulesView;

  @UiThread
  public GratitudeIntroFragment_ViewBinding(final GratitudeIntroFragment target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with an exception whose text names the field, before any listener is
    // attached.
    target.paymentRulesLayout = Utils.findRequiredViewAsType(source, R.id.paymentRulesLayout, "field 'paymentRulesLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.setUpBetBtn, "method 'setUp'");
    setUpBetBtnView = view;
    // Each debouncing listener ignores repeat taps until the main thread has run again, so a quick
    // double tap on set-up posts one page change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.seePaymentRulesLayout, "method 'seePaymentRulesLayout'");
    seePaymentRulesLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seePaymentRulesLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.gotItBtn, "method 'gotItBtn'");
    gotItBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotItBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.backPaymentRules, "method 'backPaymentRules'");
    backPaymentRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPaymentRules();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GratitudeIntroFragment target = this.target;
    // Throws on a second call, so unbind runs at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentRulesLayout = null;

    // Detaching each listener before dropping the view reference leaves no path from the views
    // back to the fragment.
    setUpBetBtnView.setOnClickListener(null);
    setUpBetBtnView = null;
    seePaymentRulesLayoutView.setOnClickListener(null);
    seePaymentRulesLayoutView = null;
    gotItBtnView.setOnClickListener(null);
    gotItBtnView = null;
    backPaymentRulesView.setOnClickListener(null);
    backPaymentRulesView = null;
  }
}
