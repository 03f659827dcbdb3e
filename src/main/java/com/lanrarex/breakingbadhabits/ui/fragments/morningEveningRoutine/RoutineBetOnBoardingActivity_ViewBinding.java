/*
 * Fills RoutineBetOnBoardingActivity's annotated fields with views found under a source view, and
 * makes the back button's click call back(). The one-argument constructor uses the window's decor
 * view as that source. unbind clears each field and the click listener, and it may run only once.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.CustomViewPager;
import com.lanrarex.breakingbadhabits.R;
import com.viewpagerindicator.CirclePageIndicator;

public class RoutineBetOnBoardingActivity_ViewBinding implements Unbinder {
  private RoutineBetOnBoardingActivity target;

  /**
   * Keeps the back button view so unbind can remove its click listener.
   */
  private View view7f09010f;

  public RoutineBetOnBoardingActivity_ViewBinding(RoutineBetOnBoardingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoutineBetOnBoardingActivity_ViewBinding(final RoutineBetOnBoardingActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has the wrong type, and the
    // message names the field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", CustomViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'back'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    view7f09010f = view;
    // The debounced listener calls back(), the same path the system back key takes through
    // onBackPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    target.backgroundLayout = Utils.findRequiredViewAsType(source, R.id.backgroundLayout, "field 'backgroundLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RoutineBetOnBoardingActivity target = this.target;
    // target is null after the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
    target.backBtn = null;
    target.backgroundLayout = null;

    // Removing the listener drops the view's reference to the activity held by the anonymous
    // listener.
    view7f09010f.setOnClickListener(null);
    view7f09010f = null;
  }
}
