/*
 * Connects SleepOnboardingViewPagerActivity to its layout. The constructor looks up the indicator,
 * the pager and the back arrow, stores the first two in the activity's fields and routes
 * back-arrow clicks to back(). unbind reverses this once, clearing those fields and the click
 * listener.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;
import com.viewpagerindicator.CirclePageIndicator;

public class SleepOnboardingViewPagerActivity_ViewBinding implements Unbinder {
  private SleepOnboardingViewPagerActivity target;

  private View view2131296533;

  public SleepOnboardingViewPagerActivity_ViewBinding(SleepOnboardingViewPagerActivity target) {
    // Given only the activity, the views are searched for under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SleepOnboardingViewPagerActivity_ViewBinding(final SleepOnboardingViewPagerActivity target,
      View source) {
    this.target = target;

    View view;
    // These lookups fail with a message naming the field or method when an id is absent from the
    // layout, so a mismatched layout is caught here.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target._mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_, "field '_mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'back'");
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    SleepOnboardingViewPagerActivity target = this.target;
    // target is nulled on the first call, so a second unbind is rejected with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target._mViewPager = null;

    view2131296533.setOnClickListener(null);
    view2131296533 = null;
  }
}
