/*
 * Hooks the fragment's nextBtn to goNext through a debounced listener, and keeps the button in a
 * field only so that unbind can detach it.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class WelcomeSleepOnBFragment_ViewBinding implements Unbinder {
  private WelcomeSleepOnBFragment target;

  private View view2131298003;

  public WelcomeSleepOnBFragment_ViewBinding(final WelcomeSleepOnBFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.nextBtn, "method 'goNext'");
    view2131298003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
  }

  @Override
  public void unbind() {
    // Checks the field directly rather than through a local copy; a second unbind still throws
    // because target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops a stray click from calling goNext after unbind.
    view2131298003.setOnClickListener(null);
    view2131298003 = null;
  }
}
