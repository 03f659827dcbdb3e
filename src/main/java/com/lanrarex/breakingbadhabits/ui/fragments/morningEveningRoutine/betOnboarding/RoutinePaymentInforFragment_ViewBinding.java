/*
 * Connects RoutinePaymentInforFragment to its inflated layout. The constructor finds each view by
 * id in source, casts it to the field's type and stores it on the target, then sets click
 * listeners that call the matching fragment methods. Each clickable view is also kept in its own
 * field so unbind can detach its listener. unbind nulls the fragment's view fields and these
 * references, and it can succeed only once per binding.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.betOnboarding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class RoutinePaymentInforFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private RoutinePaymentInforFragment target;

  /**
   * Held only so unbind can remove the listeners. The fragment has no fields for these views.
   */
  private View introHelpView;
  private View cardDoneBtnView;
  private View enterCardBackView;
  private View enterPaymentBtnView;
  private View seePaymentRulesLayoutView;
  private View gotItBtnView;
  private View backPaymentRulesView;
  private View doneBtnView;

  public RoutinePaymentInforFragment_ViewBinding(final RoutinePaymentInforFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException carrying the quoted description if
    // the id is absent or the view has another type. Every id here must therefore exist in the
    // inflated layout.
    target.paymentRulesLayout = Utils.findRequiredViewAsType(source, R.id.paymentRulesLayout, "field 'paymentRulesLayout'", RelativeLayout.class);
    target.allSetLayout = Utils.findRequiredViewAsType(source, R.id.allSetLayout, "field 'allSetLayout'", RelativeLayout.class);
    // enterPaymentBtn is both a field and a click target. It is found once, then cast, and that
    // same view gets the listener.
    view = Utils.findRequiredView(source, R.id.enterPaymentBtn, "field 'enterPaymentBtn' and method 'enterPaymentBtn'");
    target.enterPaymentBtn = Utils.castView(view, R.id.enterPaymentBtn, "field 'enterPaymentBtn'", LatoHeavyButton.class);
    enterPaymentBtnView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterPaymentBtn();
      }
    });
    target.creditCardLayout = Utils.findRequiredViewAsType(source, R.id.creditCardLayout, "field 'creditCardLayout'", LinearLayout.class);
    target.cardNumberET = Utils.findRequiredViewAsType(source, R.id.cardNumberEditText, "field 'cardNumberET'", AppCompatEditText.class);
    target.monthYearET = Utils.findRequiredViewAsType(source, R.id.monthYearEditText, "field 'monthYearET'", AppCompatEditText.class);
    target.cvcET = Utils.findRequiredViewAsType(source, R.id.cvcEditText, "field 'cvcET'", AppCompatEditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.activeDate = Utils.findRequiredViewAsType(source, R.id.activeDate, "field 'activeDate'", LatoMediumTextView.class);
    // Views bound only for a click are stored here, not on the fragment.
    view = Utils.findRequiredView(source, R.id.introHelp, "method 'openHelp'");
    introHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardDoneBtn, "method 'cardEnterDone'");
    cardDoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardEnterDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.enterCardBack, "method 'enterCardBackClicked'");
    enterCardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterCardBackClicked();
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
    view = Utils.findRequiredView(source, R.id.doneBtn, "method 'doneBtn'");
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneBtn();
      }
    });
  }

  @Override
  public void unbind() {
    RoutinePaymentInforFragment target = this.target;
    // The first call nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields leaves the fragment holding no views from this layout.
    target.paymentRulesLayout = null;
    target.allSetLayout = null;
    target.enterPaymentBtn = null;
    target.creditCardLayout = null;
    target.cardNumberET = null;
    target.monthYearET = null;
    target.cvcET = null;
    target.progressBar = null;
    target.activeDate = null;

    // The anonymous listeners capture target, so removing them drops the views' path back to the
    // fragment.
    enterPaymentBtnView.setOnClickListener(null);
    enterPaymentBtnView = null;
    introHelpView.setOnClickListener(null);
    introHelpView = null;
    cardDoneBtnView.setOnClickListener(null);
    cardDoneBtnView = null;
    enterCardBackView.setOnClickListener(null);
    enterCardBackView = null;
    seePaymentRulesLayoutView.setOnClickListener(null);
    seePaymentRulesLayoutView = null;
    gotItBtnView.setOnClickListener(null);
    gotItBtnView = null;
    backPaymentRulesView.setOnClickListener(null);
    backPaymentRulesView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
