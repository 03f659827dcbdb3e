/*
 * Wires the update and disconnect views of UpdateShockClockActivity's layout to its update() and
 * disconnet() methods through debounced click listeners. The views are kept in view2131299211 and
 * view2131297045 so unbind can detach them. No activity fields are assigned, so unbind only clears
 * target and the two listeners, and a second unbind throws.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class UpdateShockClockActivity_ViewBinding implements Unbinder {
  private UpdateShockClockActivity target;

  private View view2131299211;

  private View view2131297045;

  public UpdateShockClockActivity_ViewBinding(UpdateShockClockActivity target) {
    // The window's decor view serves as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateShockClockActivity_ViewBinding(final UpdateShockClockActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView fail with a message naming the bound method.
    view = Utils.findRequiredView(source, R.id.update, "method 'update'");
    view2131299211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    view = Utils.findRequiredView(source, R.id.disconnect, "method 'disconnet'");
    view2131297045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disconnet();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateShockClockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131299211.setOnClickListener(null);
    view2131299211 = null;
    view2131297045.setOnClickListener(null);
    view2131297045 = null;
  }
}
