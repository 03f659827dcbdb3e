/*
 * Wires the five tappable rows of SleepGroupedFragment's layout to its click methods without
 * storing any view in the fragment. The constructor finds each view by id, attaches a debouncing
 * listener that calls one method, and keeps the view in its own field. unbind later removes those
 * listeners and may run only once.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class SleepGroupedFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is what makes a second unbind throw
   * IllegalStateException.
   */
  private SleepGroupedFragment target;

  /**
   * These views are kept only so unbind can detach the listeners that hold the fragment.
   */
  private View alarmsLayoutView;
  private View fitnessTrackingLayoutView;
  private View sleepTrackingLayoutView;
  private View sleepCourseLayoutView;
  private View backBtnView;

  public SleepGroupedFragment_ViewBinding(final SleepGroupedFragment target, View source) {
    this.target = target;

    View view;
    // The lookup is required: if the layout lacks the id, IllegalStateException naming the method
    // is thrown and construction stops.
    view = Utils.findRequiredView(source, R.id.AlarmsLayout, "method 'alarmsLayout'");
    alarmsLayoutView = view;
    // Debounced, so a fast double tap pushes AlarmFragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alarmsLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.fitnessTrackingLayout, "method 'fitnessTrackingLayout'");
    fitnessTrackingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fitnessTrackingLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.sleepTrackingLayout, "method 'sleepLayout'");
    sleepTrackingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sleepLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.sleepCourseLayout, "method 'sleepCourse'");
    sleepCourseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sleepCourse();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    SleepGroupedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener releases the fragment it captured and stops taps from reaching the
    // fragment after unbind.
    alarmsLayoutView.setOnClickListener(null);
    alarmsLayoutView = null;
    fitnessTrackingLayoutView.setOnClickListener(null);
    fitnessTrackingLayoutView = null;
    sleepTrackingLayoutView.setOnClickListener(null);
    sleepTrackingLayoutView = null;
    sleepCourseLayoutView.setOnClickListener(null);
    sleepCourseLayoutView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
