/*
 * Connects a RoutineBetIntroFragment to its layout. The constructor assigns five view fields by
 * id. It then finds four more views that have no field and are used only as click targets. Their
 * debounced listeners forward to setUp, seePaymentRulesLayout, gotItBtn and backPaymentRules.
 * Those four views are stored here so that unbind can remove their listeners after it clears the
 * fragment's fields.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.betOnboarding;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class RoutineBetIntroFragment_ViewBinding implements Unbinder {
  private RoutineBetIntroFragment target;

  private View setUpBetView;

  private View seePaymentRulesView;

  private View gotItView;

  private View backPaymentRulesView;

  public RoutineBetIntroFragment_ViewBinding(final RoutineBetIntroFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has a different type,
    // so a mismatched layout fails as soon as the binding is created.
    target.paymentRulesLayout = Utils.findRequiredViewAsType(source, R.id.paymentRulesLayout, "field 'paymentRulesLayout'", RelativeLayout.class);
    target.secondText = Utils.findRequiredViewAsType(source, R.id.secondText, "field 'secondText'", LatoRegularTextView.class);
    target.thirdText = Utils.findRequiredViewAsType(source, R.id.thirdText, "field 'thirdText'", LatoRegularTextView.class);
    target.forthText = Utils.findRequiredViewAsType(source, R.id.forthText, "field 'forthText'", LatoRegularTextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    // The view is found only for its click handler, and it is remembered in setUpBetView because
    // the fragment has no field that holds it.
    view = Utils.findRequiredView(source, R.id.setUpBetBtn, "method 'setUp'");
    setUpBetView = view;
    // Debouncing drops a repeated tap delivered before the first one is handled, so a double tap
    // posts only one pager event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.seePaymentRulesLayout, "method 'seePaymentRulesLayout'");
    seePaymentRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seePaymentRulesLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.gotItBtn, "method 'gotItBtn'");
    gotItView = view;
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
  public void unbind() {
    RoutineBetIntroFragment target = this.target;
    // Calling unbind twice throws, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentRulesLayout = null;
    target.secondText = null;
    target.thirdText = null;
    target.forthText = null;
    target.main = null;

    // Listeners are cleared before the references are dropped, so these views no longer hold
    // callbacks into the fragment.
    setUpBetView.setOnClickListener(null);
    setUpBetView = null;
    seePaymentRulesView.setOnClickListener(null);
    seePaymentRulesView = null;
    gotItView.setOnClickListener(null);
    gotItView = null;
    backPaymentRulesView.setOnClickListener(null);
    backPaymentRulesView = null;
  }
}
