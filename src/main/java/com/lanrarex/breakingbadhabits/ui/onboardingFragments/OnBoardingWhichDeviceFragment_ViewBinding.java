/*
 * Binds four clickable views of the device-choice layout to the fragment's three choice handlers
 * and its back handler. The fragment has no view fields, so each view is held here only for
 * unbind. The constructor throws at the first missing id and names the handler, so a layout
 * lacking any of the four ids fails at bind time rather than on a tap.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class OnBoardingWhichDeviceFragment_ViewBinding implements Unbinder {
  private OnBoardingWhichDeviceFragment target;

  private View view_lanrarexDevice;
  private View view_shockClockDevice;
  private View view_noDevice;
  private View view_back_arrow;

  public OnBoardingWhichDeviceFragment_ViewBinding(final OnBoardingWhichDeviceFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lanrarexDevice, "method 'lanrarexChosen'");
    view_lanrarexDevice = view;
    // Debouncing drops a second tap that lands before the main thread re-enables clicks, so a
    // quick double tap cannot start the tour twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lanrarexChosen();
      }
    });
    view = Utils.findRequiredView(source, R.id.shockClockDevice, "method 'shockClockChosen'");
    view_shockClockDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shockClockChosen();
      }
    });
    view = Utils.findRequiredView(source, R.id.noDevice, "method 'noDeviceChosen'");
    view_noDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noDeviceChosen();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'back'");
    view_back_arrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingWhichDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind throws.
    this.target = null;

    // Each removal drops a listener that holds the fragment.
    view_lanrarexDevice.setOnClickListener(null);
    view_lanrarexDevice = null;
    view_shockClockDevice.setOnClickListener(null);
    view_shockClockDevice = null;
    view_noDevice.setOnClickListener(null);
    view_noDevice = null;
    view_back_arrow.setOnClickListener(null);
    view_back_arrow = null;
  }
}
