/*
 * Connects three views in HomeActivity's layout to its onetime, weeklytime and cancel methods
 * through debounced click listeners. Each view is kept in a field so unbind can later remove its
 * listener and drop the reference. unbind may run only once.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

/**
 * Class for binding views in HomeActivity when using ButterKnife library
 */
public class HomeActivity_ViewBinding implements Unbinder {

  private HomeActivity target;

  /**
   * Kept only so unbind can detach the click listeners set in the constructor.
   */
  private View view7f090753;
  private View view7f090c46;
  private View view7f0901b1;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searching from the decor view requires the activity's content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // One local is reused for every lookup; the field assignment right after each lookup keeps
    // that view before the next lookup overwrites the local.
    View view;
    view = Utils.findRequiredView(source, R.id.onetime, "method 'onetime'");
    view7f090753 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap calls onetime only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onetime();
      }
    });
    view = Utils.findRequiredView(source, R.id.weeklyAlarm, "method 'weeklytime'");
    view7f090c46 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weeklytime();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    view7f0901b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the old activity.
    view7f090753.setOnClickListener(null);
    view7f090753 = null;
    view7f090c46.setOnClickListener(null);
    view7f090c46 = null;
    view7f0901b1.setOnClickListener(null);
    view7f0901b1 = null;
  }
}
