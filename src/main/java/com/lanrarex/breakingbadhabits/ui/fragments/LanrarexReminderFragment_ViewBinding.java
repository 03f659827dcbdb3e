/*
 * Butter Knife binding that runs once per inflated root. The constructor looks up each required id
 * in the given root, stores the view on the fragment's fields and attaches the click handler, and
 * it throws at bind time if an id is absent or has the wrong type. After that, unbind() may be
 * called once.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

/**
 * Binding for LanrarexReminderFragment: fills its view fields from the inflated layout and routes
 * plus_alarm clicks to addAlarmOrHabit(); unbind() undoes both.
 */
public class LanrarexReminderFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value is how a second unbind() is detected.
   */
  private LanrarexReminderFragment target;

  /**
   * Held here only so unbind() can detach the click listener from this view.
   */
  private View plusAlarmView;

  public LanrarexReminderFragment_ViewBinding(final LanrarexReminderFragment target, View source) {
    this.target = target;

    View view;
    target.alarmListView = Utils.findRequiredViewAsType(source, R.id.alarm_list, "field 'alarmListView'", ListView.class);
    target.noAlarm = Utils.findRequiredViewAsType(source, R.id.no_alarm, "field 'noAlarm'", LatoRegularTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.main_progressbar, "field 'progressBar'", ProgressBar.class);
    target.alarmOverlay = Utils.findRequiredViewAsType(source, R.id.alarm_overlay, "field 'alarmOverlay'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Looked up without a type cast because only its click is bound. The debouncing listener drops
    // taps that arrive before its previous click has been processed.
    view = Utils.findRequiredView(source, R.id.plus_alarm, "method 'addAlarmOrHabit'");
    plusAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAlarmOrHabit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LanrarexReminderFragment target = this.target;
    // A second unbind() fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmListView = null;
    target.noAlarm = null;
    target.progressBar = null;
    target.alarmOverlay = null;
    target.toolbar = null;

    plusAlarmView.setOnClickListener(null);
    plusAlarmView = null;
  }
}
