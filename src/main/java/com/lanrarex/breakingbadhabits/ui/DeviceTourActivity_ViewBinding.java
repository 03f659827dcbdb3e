/*
 * Connects DeviceTourActivity's views to its fields and its skip, continue and back-arrow clicks
 * to its handlers, then clears all of it on unbind. Skip and continue are both fields and click
 * targets, so each is found once and that same view gets the listener; back_arrow only triggers
 * goBack. Every lookup is required, so a missing view makes the constructor throw.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.viewpagerindicator.CirclePageIndicator;

public class DeviceTourActivity_ViewBinding implements Unbinder {
  private DeviceTourActivity target;

  /**
   * This and the two view fields below exist only so unbind can detach listeners from the skip,
   * continue and back-arrow views.
   */
  private View view2131298721;

  private View view2131296866;

  private View view2131296533;

  public DeviceTourActivity_ViewBinding(DeviceTourActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceTourActivity_ViewBinding(final DeviceTourActivity target, View source) {
    this.target = target;

    View view;
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target._mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_, "field '_mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.skipBtn, "field 'skipBtn' and method 'skipBtnClicked'");
    target.skipBtn = Utils.castView(view, R.id.skipBtn, "field 'skipBtn'", LatoRegularTextView.class);
    view2131298721 = view;
    // Debounced, so a rapid double tap calls skipBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.continueBtn, "field 'continueBtn' and method 'continueClicked'");
    target.continueBtn = Utils.castView(view, R.id.continueBtn, "field 'continueBtn'", ImageView.class);
    view2131296866 = view;
    // Debounced, so a quick double tap on continue does not advance two pages at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueClicked();
      }
    });
    target.mainBg = Utils.findRequiredViewAsType(source, R.id.mainBg, "field 'mainBg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'goBack'");
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceTourActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target._mViewPager = null;
    target.skipBtn = null;
    target.continueBtn = null;
    target.mainBg = null;

    // Detaching the listeners drops their references to the activity.
    view2131298721.setOnClickListener(null);
    view2131298721 = null;
    view2131296866.setOnClickListener(null);
    view2131296866 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
  }
}
