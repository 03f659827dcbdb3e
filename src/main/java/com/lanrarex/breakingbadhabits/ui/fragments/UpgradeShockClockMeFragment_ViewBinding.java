/*
 * Binds UpgradeShockClockMeFragment to its layout. The device name text view becomes a fragment
 * field, and the upgrade and back views get debounced click listeners that call upgrade() and
 * back(). unbind clears the field, removes both listeners, and throws if the bindings were already
 * cleared.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class UpgradeShockClockMeFragment_ViewBinding implements Unbinder {
  private UpgradeShockClockMeFragment target;

  private View viewUpgrade;

  private View viewBack;

  public UpgradeShockClockMeFragment_ViewBinding(final UpgradeShockClockMeFragment target, View source) {
    this.target = target;

    View view;
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'deviceName'", LatoRegularTextView.class);
    // Only a method is bound for the upgrade view, so no fragment field receives it. The view is
    // kept here so its listener can be removed on unbind.
    view = Utils.findRequiredView(source, R.id.upgradeBtn, "method 'upgrade'");
    viewUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    UpgradeShockClockMeFragment target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceName = null;

    viewUpgrade.setOnClickListener(null);
    viewUpgrade = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
