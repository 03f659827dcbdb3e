/*
 * Connects OnBoardingOtaCheck to its layout by looking up four required views by id, three text
 * views and a progress bar, and storing them in the fragment's fields. No click listeners are
 * attached. unbind sets those fields to null so the fragment stops referring to the views. A
 * second call throws IllegalStateException because the target is already cleared.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingOtaCheck_ViewBinding implements Unbinder {
  private OnBoardingOtaCheck target;

  @UiThread
  public OnBoardingOtaCheck_ViewBinding(OnBoardingOtaCheck target, View source) {
    this.target = target;

    // Each id must be present in the inflated layout, or the lookup fails.
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", LatoRegularTextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", LatoRegularTextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.otaProgress, "field 'progress'", ProgressBar.class);
    target.lastText = Utils.findRequiredViewAsType(source, R.id.last_text, "field 'lastText'", LatoRegularTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnBoardingOtaCheck target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info = null;
    target.text2 = null;
    target.progress = null;
    target.lastText = null;
  }
}
