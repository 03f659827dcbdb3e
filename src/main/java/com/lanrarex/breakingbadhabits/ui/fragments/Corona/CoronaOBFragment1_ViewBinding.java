/*
 * Holds the shield button's view for the life of the binding so that unbind can remove its
 * listener. The fragment has no bound fields, so unbind clears nothing on it.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Corona;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

/**
 * Wires the single setUpLanrarexShield click to setUpShield().
 */
public class CoronaOBFragment1_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind is detected.
   */
  private CoronaOBFragment1 target;

  private View setUpLanrarexShieldView;

  @UiThread
  public CoronaOBFragment1_ViewBinding(final CoronaOBFragment1 target, View source) {
    this.target = target;

    View view;
    // This throws if corona_ob_screen1 has no setUpLanrarexShield view.
    view = Utils.findRequiredView(source, R.id.setUpLanrarexShield, "method 'setUpShield'");
    setUpLanrarexShieldView = view;
    // Rapid repeat taps are debounced, so a burst of taps posts one page change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUpShield();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoronaOBFragment1 target = this.target;
    // Unbinding twice throws rather than failing on the already cleared view reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener ends the view's hold on the fragment through the anonymous class.
    setUpLanrarexShieldView.setOnClickListener(null);
    setUpLanrarexShieldView = null;
  }
}
