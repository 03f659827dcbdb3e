/*
 * Connects OnBoardingSetUpStartFragment to its inflated layout. The constructor finds each view by
 * id, stores it into the fragment's fields and sets click listeners that call later, goBack and
 * next. unbind reverses this by clearing the fields and listeners, and it can run only once.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingSetUpStartFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as the marker that the bindings were
   * cleared.
   */
  private OnBoardingSetUpStartFragment target;

  /**
   * The clickable views are kept only so unbind can remove the listeners set on them.
   */
  private View connectLaterView;

  private View backArrowView;

  private View nextSetupView;

  public OnBoardingSetUpStartFragment_ViewBinding(final OnBoardingSetUpStartFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LatoRegularTextView.class);
    target.second_title = Utils.findRequiredViewAsType(source, R.id.second_title, "field 'second_title'", LatoRegularTextView.class);
    target.thirdText = Utils.findRequiredViewAsType(source, R.id.featuresContainer, "field 'thirdText'", LatoRegularTextView.class);
    // One view serves both a field and a click handler, so it is looked up once, cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.connect_later, "field 'connectLater' and method 'later'");
    target.connectLater = Utils.castView(view, R.id.connect_later, "field 'connectLater'", RelativeLayout.class);
    connectLaterView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the
    // accepted one, so a double tap does not commit two transactions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.later();
      }
    });
    target.connectBtn = Utils.findRequiredViewAsType(source, R.id.nextBtnText, "field 'connectBtn'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'backArrow' and method 'goBack'");
    target.backArrow = Utils.castView(view, R.id.back_arrow, "field 'backArrow'", LinearLayout.class);
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // next_setup has a handler but no field, so only its listener and the view reference for
    // unbind are kept.
    view = Utils.findRequiredView(source, R.id.next_setup, "method 'next'");
    nextSetupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingSetUpStartFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.second_title = null;
    target.thirdText = null;
    target.connectLater = null;
    target.connectBtn = null;
    target.backArrow = null;

    // Removing each listener drops the view's reference to the fragment.
    connectLaterView.setOnClickListener(null);
    connectLaterView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    nextSetupView.setOnClickListener(null);
    nextSetupView = null;
  }
}
