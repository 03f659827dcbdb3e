/*
 * Binds only the topLayout field of TestAddViews, throwing if the view is missing or is not a
 * LinearLayout. unbind nulls that field and clears the target, so a second unbind throws
 * IllegalStateException.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class TestAddViews_ViewBinding implements Unbinder {
  private TestAddViews target;

  @UiThread
  public TestAddViews_ViewBinding(TestAddViews target, View source) {
    this.target = target;

    // habitDayText is not set here, because the fragment finds it itself in a layout inflated
    // after binding.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestAddViews target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
  }
}
