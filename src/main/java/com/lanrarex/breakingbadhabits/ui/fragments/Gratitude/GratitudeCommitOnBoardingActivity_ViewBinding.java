/*
 * Connects the onboarding activity's pager, indicator and back button to their views, and sends
 * back-button clicks to its back() method; unbind reverses all of it.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.CustomViewPager;
import com.lanrarex.breakingbadhabits.R;
import com.viewpagerindicator.CirclePageIndicator;

public class GratitudeCommitOnBoardingActivity_ViewBinding implements Unbinder {
  private GratitudeCommitOnBoardingActivity target;

  private View backBtnView;

  @UiThread
  public GratitudeCommitOnBoardingActivity_ViewBinding(GratitudeCommitOnBoardingActivity target) {
    // Binding from the window's decor view lets the ids resolve anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GratitudeCommitOnBoardingActivity_ViewBinding(final GratitudeCommitOnBoardingActivity target,
      View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", CustomViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    // One lookup serves both the backBtn field and the click handler. A missing id fails here with
    // an exception whose text names both.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'back'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    // The debouncing listener ignores repeat clicks until the main thread has run again, so one
    // quick double tap moves back only one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GratitudeCommitOnBoardingActivity target = this.target;
    // A second unbind throws instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
    target.backBtn = null;

    // Detaching the listener means the view no longer reaches the activity through the anonymous
    // class.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
