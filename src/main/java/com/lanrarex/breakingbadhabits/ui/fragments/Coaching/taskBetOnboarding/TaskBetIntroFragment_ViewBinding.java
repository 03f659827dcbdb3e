/*
 * Connects TaskBetIntroFragment to its inflated layout. The constructor looks up each required
 * view, stores it in the fragment's fields and routes five clicks to the fragment's handler
 * methods, and unbind reverses all of it. The view references kept in this class exist only so
 * unbind can detach their listeners. unbind may run only once; after it, the fragment's view
 * fields are null.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching.taskBetOnboarding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class TaskBetIntroFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private TaskBetIntroFragment target;

  private View quitBtnView;

  private View setUpBetBtnView;

  private View seePaymentRulesView;

  private View gotItBtnView;

  private View backPaymentRulesView;

  @UiThread
  public TaskBetIntroFragment_ViewBinding(final TaskBetIntroFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view tree lacks the id or the view has another type, so a layout
    // mismatch shows up at bind time rather than as a later null.
    target.paymentRulesLayout = Utils.findRequiredViewAsType(source, R.id.paymentRulesLayout, "field 'paymentRulesLayout'", RelativeLayout.class);
    target.secondText = Utils.findRequiredViewAsType(source, R.id.secondText, "field 'secondText'", LatoRegularTextView.class);
    target.thirdText = Utils.findRequiredViewAsType(source, R.id.thirdText, "field 'thirdText'", LatoRegularTextView.class);
    target.forthText = Utils.findRequiredViewAsType(source, R.id.forthText, "field 'forthText'", LatoRegularTextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    // quitBtn and setUpBetBtn are both a field and a click target, so one lookup feeds the cast,
    // the stored view and the listener.
    view = Utils.findRequiredView(source, R.id.quitBtn, "field 'quitBtn' and method 'quitBtn'");
    target.quitBtn = Utils.castView(view, R.id.quitBtn, "field 'quitBtn'", LatoHeavyTextView.class);
    quitBtnView = view;
    // The debouncing listener drops rapid repeat clicks until the main thread re-enables them, so
    // a quick double tap opens one quit dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quitBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.setUpBetBtn, "field 'setUpBetBtn' and method 'setUp'");
    target.setUpBetBtn = Utils.castView(view, R.id.setUpBetBtn, "field 'setUpBetBtn'", LatoHeavyTextView.class);
    setUpBetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUp();
      }
    });
    // mProgressBar is bound here so it exists before quitBtn's dialog and its callbacks change its
    // visibility.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // The three payment-rules click targets have no field on the fragment; only this class keeps a
    // reference to them.
    view = Utils.findRequiredView(source, R.id.seePaymentRulesLayout, "method 'seePaymentRulesLayout'");
    seePaymentRulesView = view;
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
    TaskBetIntroFragment target = this.target;
    // A second unbind throws instead of running into the view references that the first call
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view tree be collected while the fragment
    // instance lives on.
    target.paymentRulesLayout = null;
    target.secondText = null;
    target.thirdText = null;
    target.forthText = null;
    target.main = null;
    target.quitBtn = null;
    target.setUpBetBtn = null;
    target.mProgressBar = null;

    // The listeners are removed as well, because each anonymous listener holds the fragment.
    quitBtnView.setOnClickListener(null);
    quitBtnView = null;
    setUpBetBtnView.setOnClickListener(null);
    setUpBetBtnView = null;
    seePaymentRulesView.setOnClickListener(null);
    seePaymentRulesView = null;
    gotItBtnView.setOnClickListener(null);
    gotItBtnView = null;
    backPaymentRulesView.setOnClickListener(null);
    backPaymentRulesView = null;
  }
}
