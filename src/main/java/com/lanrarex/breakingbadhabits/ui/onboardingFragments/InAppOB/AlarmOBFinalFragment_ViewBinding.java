/*
 * Connects AlarmOBFinalFragment's next and back-arrow views to its next() and back() methods
 * through debounced click listeners. Both views are kept in fields so unbind() can detach the
 * listeners again. Unlike the days-screen binding, it assigns no fragment fields.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class AlarmOBFinalFragment_ViewBinding implements Unbinder {
  private AlarmOBFinalFragment target;

  private View view7f0906d3;

  private View view7f090115;

  public AlarmOBFinalFragment_ViewBinding(final AlarmOBFinalFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.nextBtn, "method 'next'");
    view7f0906d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'back'");
    view7f090115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmOBFinalFragment target = this.target;
    // target is cleared before the listeners, so a repeated unbind() throws here instead of
    // touching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0906d3.setOnClickListener(null);
    view7f0906d3 = null;
    view7f090115.setOnClickListener(null);
    view7f090115 = null;
  }
}
