/*
 * Connects an AlarmDaysOBFragment to its inflated layout. The constructor assigns the days label
 * to the fragment's daysText field and attaches debounced click listeners to the next and
 * back-arrow views, which call the fragment's next() and back(). unbind() undoes all of this,
 * clearing the label reference and both listeners so the views stop calling into the fragment.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class AlarmDaysOBFragment_ViewBinding implements Unbinder {
  private AlarmDaysOBFragment target;

  private View view7f0906d3;

  private View view7f090115;

  public AlarmDaysOBFragment_ViewBinding(final AlarmDaysOBFragment target, View source) {
    this.target = target;

    View view;
    target.daysText = Utils.findRequiredViewAsType(source, R.id.daysText, "field 'daysText'", LatoMediumTextView.class);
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
    AlarmDaysOBFragment target = this.target;
    // A second unbind() finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.daysText = null;

    view7f0906d3.setOnClickListener(null);
    view7f0906d3 = null;
    view7f090115.setOnClickListener(null);
    view7f090115 = null;
  }
}
