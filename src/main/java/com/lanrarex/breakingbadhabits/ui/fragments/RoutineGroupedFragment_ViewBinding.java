/*
 * Connects a RoutineGroupedFragment to its layout. The constructor finds the daily tasks, morning
 * routine, evening routine and back views under the source view and stores the daily tasks layout
 * in the fragment's field. It then sets debounced click listeners that call dailyTask,
 * morningLayout, eveningLayout and back. The four views are kept so unbind can detach those
 * listeners; unbind clears the fragment field and these references, and throws if called a second
 * time.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class RoutineGroupedFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here means the bindings were already cleared.
   */
  private RoutineGroupedFragment target;

  private View view7f0900c6;

  private View view7f0903d7;

  private View view7f0904e7;

  private View view7f0900f4;

  public RoutineGroupedFragment_ViewBinding(final RoutineGroupedFragment target, View source) {
    this.target = target;

    View view;
    // Each of these ids must exist in the inflated layout. findRequiredView fails rather than
    // returning null when one is absent, and names the field or method in its message.
    view = Utils.findRequiredView(source, R.id.dailyTasksLayout, "field 'dailyTasksLayout' and method 'dailyTask'");
    target.dailyTasksLayout = Utils.castView(view, R.id.dailyTasksLayout, "field 'dailyTasksLayout'", RelativeLayout.class);
    view7f0900c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dailyTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.morningRoutineLayout, "method 'morningLayout'");
    view7f0903d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.morningLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.eveningRoutineLayout, "method 'eveningLayout'");
    view7f0904e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eveningLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    view7f0900f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    RoutineGroupedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dailyTasksLayout = null;

    view7f0900c6.setOnClickListener(null);
    view7f0900c6 = null;
    view7f0903d7.setOnClickListener(null);
    view7f0903d7 = null;
    view7f0904e7.setOnClickListener(null);
    view7f0904e7 = null;
    view7f0900f4.setOnClickListener(null);
    view7f0900f4 = null;
  }
}
