/*
 * Routes CoronaOBFragment2's next and time-row clicks to Next and setUptime, and holds each
 * clicked view so unbind can detach its listener. No fragment fields are bound, so unbind clears
 * only this class's own references.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Corona;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class CoronaOBFragment2_ViewBinding implements Unbinder {
  private CoronaOBFragment2 target;

  /**
   * Kept only for unbind; the fragment itself never sees this view.
   */
  private View nextBtnView;

  private View setUpTimeView;

  @UiThread
  public CoronaOBFragment2_ViewBinding(final CoronaOBFragment2 target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the view tree lacks nextBtn, and the error message names the Next
    // method.
    view = Utils.findRequiredView(source, R.id.nextBtn, "method 'Next'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Next();
      }
    });
    // The same lookup rule applies to setUpTimeLayout. Debouncing stops a fast double tap from
    // opening two dialogs.
    view = Utils.findRequiredView(source, R.id.setUpTimeLayout, "method 'setUptime'");
    setUpTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUptime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoronaOBFragment2 target = this.target;
    // A second call throws instead of reaching the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    setUpTimeView.setOnClickListener(null);
    setUpTimeView = null;
  }
}
