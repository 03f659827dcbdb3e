/*
 * Connects AlertLogsActivity's list, progress bar and cancel-button fields to views found under a
 * source view. Clicks on the cancel and back_arrow views are routed to cancel and cancelSettings.
 * Every lookup is required, so a missing view fails as soon as the binding is built, and unbind
 * undoes the assignments exactly once.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class AlertLogsActivity_ViewBinding implements Unbinder {
  private AlertLogsActivity target;

  private View view2131296689;

  private View view2131296533;

  public AlertLogsActivity_ViewBinding(AlertLogsActivity target) {
    // This form searches the activity's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AlertLogsActivity_ViewBinding(final AlertLogsActivity target, View source) {
    this.target = target;

    View view;
    target.alertLogListView = Utils.findRequiredViewAsType(source, R.id.alertLogsList, "field 'alertLogListView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelbtn' and method 'cancel'");
    target.cancelbtn = Utils.castView(view, R.id.cancel, "field 'cancelbtn'", Button.class);
    // The view is kept so unbind can detach its listener. The debouncing listener ignores rapid
    // repeat clicks.
    view2131296689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'cancelSettings'");
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSettings();
      }
    });
  }

  @Override
  public void unbind() {
    AlertLogsActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alertLogListView = null;
    target.progressBar = null;
    target.cancelbtn = null;

    view2131296689.setOnClickListener(null);
    view2131296689 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
  }
}
