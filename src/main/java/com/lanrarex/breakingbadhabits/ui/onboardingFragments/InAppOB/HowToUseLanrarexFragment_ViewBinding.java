/*
 * The constructor fills the fragment's field and attaches debounced listeners that call back and
 * gotItBtn. The two clicked views are held in fields only so that unbind can remove those
 * listeners again.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

/**
 * Binds desc and the back_arrow and gotItBtn clicks to HowToUseLanrarexFragment. unbind() may run
 * only once.
 */
public class HowToUseLanrarexFragment_ViewBinding implements Unbinder {
  private HowToUseLanrarexFragment target;

  private View view2131296533;

  private View view2131297401;

  public HowToUseLanrarexFragment_ViewBinding(final HowToUseLanrarexFragment target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks desc or either clickable view.
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'back'");
    view2131296533 = view;
    // Debounced, so a quick second tap on the arrow calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.gotItBtn, "method 'gotItBtn'");
    view2131297401 = view;
    // Without the debounce, a double tap would commit two replace transactions; the second click
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotItBtn();
      }
    });
  }

  @Override
  public void unbind() {
    HowToUseLanrarexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest is what makes a later unbind throw.
    this.target = null;

    target.desc = null;

    // Removing the listeners stops clicks from reaching a fragment whose views have been cleared.
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
    view2131297401.setOnClickListener(null);
    view2131297401 = null;
  }
}
