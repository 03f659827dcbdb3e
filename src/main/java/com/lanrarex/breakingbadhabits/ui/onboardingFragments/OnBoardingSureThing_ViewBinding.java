/*
 * Binds OnBoardingSureThing to its inflated layout: it fills two fields and gives four views
 * debounced click listeners that call goBack, openBasicsOfLanrarex, openBasicsOfLanrarex2 and
 * openApp. The four clicked views are kept so that unbind can detach their listeners. unbind
 * clears everything once and throws IllegalStateException on a repeat call.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingSureThing_ViewBinding implements Unbinder {
  private OnBoardingSureThing target;

  private View view7f090115;

  private View view7f0907a7;

  private View view7f090985;

  private View view7f090470;

  public OnBoardingSureThing_ViewBinding(OnBoardingSureThing target, View source) {
    this.target = target;

    View view;
    target.dontHaveLanrarex = Utils.findRequiredViewAsType(source, R.id.dontHaveLanrarex, "field 'dontHaveLanrarex'", LatoRegularTextView.class);
    // back_arrow serves as both the backArrow field and the goBack click target, so the view is
    // cast for the field and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'backArrow' and method 'goBack'");
    target.backArrow = Utils.castView(view, R.id.back_arrow, "field 'backArrow'", LinearLayout.class);
    view7f090115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // lanrarexMain and shockClockMain open the same next screen with opposite Shock Clock flags.
    view = Utils.findRequiredView(source, R.id.lanrarexMain, "method 'openBasicsOfLanrarex'");
    view7f0907a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBasicsOfLanrarex();
      }
    });
    view = Utils.findRequiredView(source, R.id.shockClockMain, "method 'openBasicsOfLanrarex2'");
    view7f090985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBasicsOfLanrarex2();
      }
    });
    // goToApp1 has no field on the target; view7f090470 is its only reference for unbind.
    view = Utils.findRequiredView(source, R.id.goToApp1, "method 'openApp'");
    view7f090470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openApp();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingSureThing target = this.target;
    // Nulling this.target before anything else is cleared is what lets this guard catch a second
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dontHaveLanrarex = null;
    target.backArrow = null;

    // Each listener is removed before its reference is dropped, so no click reaches the target
    // after its fields are null.
    view7f090115.setOnClickListener(null);
    view7f090115 = null;
    view7f0907a7.setOnClickListener(null);
    view7f0907a7 = null;
    view7f090985.setOnClickListener(null);
    view7f090985 = null;
    view7f090470.setOnClickListener(null);
    view7f090470 = null;
  }
}
