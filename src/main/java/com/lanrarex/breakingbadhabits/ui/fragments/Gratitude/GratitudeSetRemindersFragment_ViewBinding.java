/*
 * Connects the three clickable views of GratitudeSetRemindersFragment to its openHelp, setup and
 * skip methods, and detaches them again. The constructor looks up each view by id and keeps it in
 * a field. It then installs a debouncing listener that forwards the click to the fragment. unbind
 * later clears those listeners and references, and it may run only once per binding.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class GratitudeSetRemindersFragment_ViewBinding implements Unbinder {
  private GratitudeSetRemindersFragment target;

  private View view7f090598;

  private View view7f090972;

  private View view7f0909a1;

  @UiThread
  public GratitudeSetRemindersFragment_ViewBinding(final GratitudeSetRemindersFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the inflated layout. The description string
    // names the handler method in that error message.
    view = Utils.findRequiredView(source, R.id.introHelp, "method 'openHelp'");
    view7f090598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.setupReminder, "method 'setup'");
    view7f090972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setup();
      }
    });
    view = Utils.findRequiredView(source, R.id.skipBtn, "method 'skip'");
    view7f0909a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws, so each binding can be cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous class that holds the fragment, so the views no
    // longer keep it reachable.
    view7f090598.setOnClickListener(null);
    view7f090598 = null;
    view7f090972.setOnClickListener(null);
    view7f090972 = null;
    view7f0909a1.setOnClickListener(null);
    view7f0909a1 = null;
  }
}
